package com.galbeto.core.utils.statistics.providers;

import com.snowplowanalytics.snowplow.Snowplow;
import com.snowplowanalytics.snowplow.event.SelfDescribing;

import java.util.HashMap;

/**
 * Tracks each event, with its name and data, on the Snowplow default tracker.
 */
public class SnowPlowProvider implements IStatSendable {

    private static final String EVENT_SCHEMA = "iglu:com.galbeto.core/event/jsonschema/1-0-0";

    @Override
    public void sendEvent(HashMap<String, Object> event) {
        Snowplow.getDefaultTracker().track(new SelfDescribing(EVENT_SCHEMA, new HashMap<>(event)));
    }
}
