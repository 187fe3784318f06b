/*
 * Stand-in for Google Play services' location API (Play services is an app on the device).
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static final Object API = "LocationServices.API";

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
