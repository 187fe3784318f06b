/*
 * Stand-in for the Snowplow tracker (an analytics service): the tracker's app id and settings,
 * kept by name.
 */
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.tracker.LogLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Snowplow's class, each setter here only stores its value in the settings map under the
 * setter's name, and a repeated call replaces the earlier value.
 */
public class TrackerConfiguration {

    public final String appId;
    public final Map<String, Object> settings = new HashMap<>();

    public TrackerConfiguration(String appId) {
        this.appId = appId;
    }

    private TrackerConfiguration set(String name, Object value) {
        settings.put(name, value);
        return this;
    }

    public TrackerConfiguration base64encoding(boolean value) {
        return set("base64encoding", value);
    }

    public TrackerConfiguration sessionContext(boolean value) {
        return set("sessionContext", value);
    }

    public TrackerConfiguration platformContext(boolean value) {
        return set("platformContext", value);
    }

    public TrackerConfiguration lifecycleAutotracking(boolean value) {
        return set("lifecycleAutotracking", value);
    }

    public TrackerConfiguration logLevel(LogLevel value) {
        return set("logLevel", value);
    }

    public TrackerConfiguration screenViewAutotracking(boolean value) {
        return set("screenViewAutotracking", value);
    }

    public TrackerConfiguration screenContext(boolean value) {
        return set("screenContext", value);
    }

    public TrackerConfiguration applicationContext(boolean value) {
        return set("applicationContext", value);
    }

    public TrackerConfiguration exceptionAutotracking(boolean value) {
        return set("exceptionAutotracking", value);
    }

    public TrackerConfiguration installAutotracking(boolean value) {
        return set("installAutotracking", value);
    }

    public TrackerConfiguration userAnonymisation(boolean value) {
        return set("userAnonymisation", value);
    }
}
