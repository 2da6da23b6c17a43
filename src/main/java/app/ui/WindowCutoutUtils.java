/*
 * Lets an activity's window extend into the display cutout area, choosing a method by SDK level.
 */
package app.ui;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.compat.DisplayCutoutCompat;
import app.util.DeviceInfo;

public abstract class WindowCutoutUtils {
    /**
     * Loads a vendor LayoutParamsEx class by name, wraps the window's attributes in it and calls
     * addHwFlags with a fixed flag; where the class is missing, the exception is caught and only
     * logged.
     */
    private static void addHuaweiNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            Class<?> layoutParamsClass = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object layoutParamsEx = layoutParamsClass.getConstructor(WindowManager.LayoutParams.class)
                    .newInstance(attrs);
            Method addHwFlags = layoutParamsClass.getMethod("addHwFlags", int.class);
            addHwFlags.invoke(layoutParamsEx, 0x00010000);
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    /**
     * Uses the standard cutout attributes on P and later. Between O and P only the vendor path
     * runs, and only when DeviceInfo reports that vendor's ROM; older versions get nothing.
     */
    public static void applyDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyCutoutAttributes(activity.getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceInfo.isHuawei()) {
            addHuaweiNotchFlag(activity.getWindow());
        }
    }

    /**
     * Sets cutout mode LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES on the attributes through
     * DisplayCutoutCompat and then writes them back with setAttributes.
     */
    private static void applyCutoutAttributes(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();

        // 设置刘海屏模式
        DisplayCutoutCompat.setCutoutMode(attrs, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

        window.setAttributes(attrs);
    }
}
