/*
 * Stand-in for the Snowplow tracker (an analytics service; its collector can't be had): a tracker
 * keeps its namespace, its settings and the events it is given; it sends nothing.
 */
package com.snowplowanalytics.snowplow;

import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration;
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration;
import com.snowplowanalytics.snowplow.event.SelfDescribing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackerController {

    public final String namespace;
    public final NetworkConfiguration network;
    public final TrackerConfiguration tracker;
    public final SessionConfiguration session;
    public final List<SelfDescribing> events = new CopyOnWriteArrayList<>();

    TrackerController(String namespace, NetworkConfiguration network, TrackerConfiguration tracker, SessionConfiguration session) {
        this.namespace = namespace;
        this.network = network;
        this.tracker = tracker;
        this.session = session;
    }

    public void track(SelfDescribing event) {
        events.add(event);
    }
}
