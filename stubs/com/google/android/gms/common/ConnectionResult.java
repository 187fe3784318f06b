/*
 * Stand-in for Google Play services (an app on the device): why a connection failed. The
 * stand-in client never fails, so nothing makes one.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
