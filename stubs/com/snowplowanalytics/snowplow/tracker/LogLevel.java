/*
 * Stand-in for the Snowplow tracker (an analytics service): its log levels.
 */
package com.snowplowanalytics.snowplow.tracker;

public enum LogLevel {
    OFF, ERROR, DEBUG, VERBOSE
}
