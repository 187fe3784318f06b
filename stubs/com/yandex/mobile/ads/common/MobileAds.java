/*
 * Stand-in for the Yandex ad SDK (an ad service): nothing to show; initialize reports back at once.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;

public class MobileAds {

    public static void enableDebugErrorIndicator(boolean enabled) {
    }

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }

    public interface InitializationListener {
        void onInitializationCompleted();
    }
}
