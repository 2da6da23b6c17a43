/*
 * Debounces clicks through one static timestamp that both methods share. A call passes and moves
 * the timestamp only after more than the interval has elapsed: with 680 ms, calls at 1000, 1500
 * and 1700 are allowed, refused and allowed.
 */
package app.util;

import android.os.SystemClock;

public abstract class ClickThrottle {
    private static long lastClick;

    public static boolean isClickAllowed() {
        long millis = SystemClock.elapsedRealtime();
        if (millis - lastClick <= 680) {
            return false;
        }
        lastClick = millis;
        return true;
    }

    public static boolean isIntervalElapsed(long intervalMs) {
        long millis = SystemClock.elapsedRealtime();
        if (millis - lastClick <= intervalMs) {
            return false;
        }
        lastClick = millis;
        return true;
    }
}
