/*
 * Stand-in for the Snowplow tracker (an analytics service): how events go to the collector.
 */
package com.snowplowanalytics.snowplow.network;

public enum HttpMethod {
    GET, POST
}
