/*
 * Stand-in for the Snowplow tracker (an analytics service; its collector can't be had): it makes
 * trackers and keeps the default one.
 */
package com.snowplowanalytics.snowplow;

import android.content.Context;

import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration;
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration;

public class Snowplow {

    private static volatile TrackerController defaultTracker;

    public static TrackerController createTracker(Context context, String namespace, NetworkConfiguration network,
                                                  TrackerConfiguration tracker, SessionConfiguration session) {
        return new TrackerController(namespace, network, tracker, session);
    }

    public static boolean setTrackerAsDefault(TrackerController tracker) {
        defaultTracker = tracker;
        return true;
    }

    public static TrackerController getDefaultTracker() {
        return defaultTracker;
    }
}
