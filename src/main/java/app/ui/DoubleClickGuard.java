/*
 * Reports whether a call comes within 500 ms of the last accepted call, and only accepted calls
 * store the time. Taps at 0, 300 and 600 ms give false, true, false, because the third tap is
 * measured from 0. Math.abs also rejects calls when the clock has moved back by less than 500 ms.
 */
package app.ui;

public abstract class DoubleClickGuard {
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
