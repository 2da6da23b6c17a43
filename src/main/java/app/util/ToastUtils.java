/*
 * Shows toasts through Toast.makeText: the two show overloads that build the toast do the work,
 * and every other method forwards to them, so a toast from a resource without a duration, or from
 * text, is short.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from a string or a string resource. Duration is Toast.LENGTH_SHORT (0) or
 * Toast.LENGTH_LONG (1).
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * The duration goes to Toast.makeText unchanged, and each call builds and shows a new toast.
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    /**
     * Text toasts have no duration overload, so they are always short.
     */
    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }
}
