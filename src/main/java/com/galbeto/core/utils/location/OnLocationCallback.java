/*
 * Receives one location result, which may be null when none is available.
 */
package com.galbeto.core.utils.location;

import android.location.Location;

public interface OnLocationCallback {
    void onLocationObserve(Location location);
}
