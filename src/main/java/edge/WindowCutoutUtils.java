/*
 * Sets the display cutout mode on window layout params; EdgeWindow calls it only from API 28.
 */
package edge;

import android.view.WindowManager;

public abstract class WindowCutoutUtils {
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
