/*
 * Stand-in for Google Play services (an app on the device): why a connection failed.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
