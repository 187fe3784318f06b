/*
 * Stand-in for Google Play services' tasks (Play services is an app on the device).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
