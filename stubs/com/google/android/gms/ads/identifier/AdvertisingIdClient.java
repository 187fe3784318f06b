/*
 * Stand-in for Google Play services' advertising id (Play services is an app on the device): it
 * answers with the id and flag a caller set, or throws when told to fail; nothing set gives a
 * null id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static volatile String id;
    public static volatile boolean limitAdTracking;
    public static volatile boolean fail;

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (fail) {
            throw new IOException("Play services not available");
        }
        return new Info(id, limitAdTracking);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
