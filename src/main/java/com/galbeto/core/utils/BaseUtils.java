/*
 * Compares the device's API level with Android O (26) and M (23), inclusive.
 */
package com.galbeto.core.utils;

import android.os.Build;

public class BaseUtils {

    public static boolean isOreoAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isMarshmallowAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
