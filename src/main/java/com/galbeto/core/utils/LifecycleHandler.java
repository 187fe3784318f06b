/*
 * Implements the platform's activity lifecycle callbacks. One counter is shared by the start and
 * stop callbacks, and the stop callback writes the close time to SharedPrefs. All other callbacks
 * do nothing.
 */
package com.galbeto.core.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities; when the last one stops, the app is closed and its close time saved.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private int started = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: with one started activity, its stop takes the count from 1 to 0 and saves
        // the time. With two started, the first stop leaves 1 and saves nothing.
        if (--started == 0) {
            SharedPrefs.getInstance().saveLastCloseDate(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
