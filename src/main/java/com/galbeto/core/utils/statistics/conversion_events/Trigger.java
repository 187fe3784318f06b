package com.galbeto.core.utils.statistics.conversion_events;

/**
 * The app actions that conversion conditions count, by the name the backend gives them.
 */
public enum Trigger {
    sessionStarted("session_started");

    public final String developerName;

    Trigger(String developerName) {
        this.developerName = developerName;
    }
}
