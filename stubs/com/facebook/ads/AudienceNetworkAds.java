/*
 * Stand-in for the Audience Network ad SDK (an ad service): initialize has nothing to start.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
