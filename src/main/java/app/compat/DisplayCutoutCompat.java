package app.compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Sets how a window lays out around the display cutout, on the API levels that have one (28+).
 */
public final class DisplayCutoutCompat {

    private DisplayCutoutCompat() {
    }

    /**
     * mode is one of the WindowManager.LayoutParams LAYOUT_IN_DISPLAY_CUTOUT_MODE_* values
     * (1: short edges).
     */
    public static void setCutoutMode(WindowManager.LayoutParams attrs, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = mode;
        }
    }
}
