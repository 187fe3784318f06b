/*
 * Stand-in for the Snowplow tracker (an analytics service): the tracker's network settings.
 */
package com.snowplowanalytics.snowplow.configuration;

import com.snowplowanalytics.snowplow.network.OkHttpNetworkConnection;

public class NetworkConfiguration {

    public final OkHttpNetworkConnection networkConnection;

    public NetworkConfiguration(OkHttpNetworkConnection networkConnection) {
        this.networkConnection = networkConnection;
    }
}
