/*
 * Stand-in for Google Play services' location API (Play services is an app on the device).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
