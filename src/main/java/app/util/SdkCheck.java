/*
 * Compares the device's Build.VERSION.SDK_INT with an API level and is true when it is equal or
 * higher; the named helpers fix levels 23, 24, 26, 29, 30 and 33.
 */
package app.util;

import android.os.Build;

public abstract class SdkCheck {
    public static boolean isAtLeastO() {
        return isAtLeast(26);
    }

    public static boolean isAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isAtLeastM() {
        return isAtLeast(23);
    }

    public static boolean isAtLeastN() {
        return isAtLeast(24);
    }

    public static boolean isAtLeastQ() {
        return isAtLeast(29);
    }

    public static boolean isAtLeastR() {
        return isAtLeast(30);
    }

    public static boolean isAtLeastTiramisu() {
        return isAtLeast(33);
    }
}
