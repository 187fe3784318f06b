/*
 * Stand-in for the Snowplow tracker (an analytics service): an event under a schema, with its data.
 */
package com.snowplowanalytics.snowplow.event;

import java.util.Map;

public class SelfDescribing {

    public final String schema;
    public final Map<String, Object> data;

    public SelfDescribing(String schema, Map<String, Object> data) {
        this.schema = schema;
        this.data = data;
    }
}
