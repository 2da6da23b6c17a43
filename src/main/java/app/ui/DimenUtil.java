package app.ui;

import android.content.Context;

import app.util.ScreenUtils;

/**
 * System bar sizes.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /** Height of the navigation bar at the bottom, or 0 when the device shows none. */
    public static int getBottomBarHeight(Context context) {
        if (!ScreenUtils.hasNavigationBar(context)) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
