package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and orientation. Sizes are in pixels of the current orientation; the "real" forms
 * include the system bars (the whole display), the others the part the app may draw in.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics getMetrics(Context context, boolean real) {
        if (real) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                return metrics;
            }
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidth(context, false);
    }

    public static int getScreenWidth(Context context, boolean real) {
        return getMetrics(context, real).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight(context, false);
    }

    public static int getScreenHeight(Context context, boolean real) {
        return getMetrics(context, real).heightPixels;
    }

    /** {width, height} in px, or in dp when inDp. */
    public static int[] getScreenSize(Context context, boolean real, boolean inDp) {
        DisplayMetrics metrics = getMetrics(context, real);
        if (inDp) {
            return new int[]{(int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density)};
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /** Diagonal of the whole display in inches, from its pixel size and pixel density. */
    public static double getScreenInches(Context context) {
        DisplayMetrics metrics = getMetrics(context, true);
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /** ratio of the screen width in px, e.g. 0.9 of 1080 px is 972 px. */
    public static int getScaledScreenWidth(Context context, float ratio) {
        return (int) (getScreenWidth(context) * ratio);
    }

    public static int getPercentWidth(Context context, float ratio) {
        return getScaledScreenWidth(context, ratio);
    }

    public static int getWidthByRatio(Context context, float ratio) {
        return getScaledScreenWidth(context, ratio);
    }

    /** As getScaledScreenWidth, for a new configuration whose metrics may not be applied yet. */
    public static int getScaledScreenWidthFor(Context context, Configuration config, float ratio) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (config.screenWidthDp * density * ratio);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when system bars take part of the display, i.e. the usable area is smaller. */
    public static boolean hasNavigationBar(Context context) {
        DisplayMetrics real = getMetrics(context, true);
        DisplayMetrics usable = context.getResources().getDisplayMetrics();
        return real.widthPixels > usable.widthPixels || real.heightPixels > usable.heightPixels;
    }

    /** Tablets: the smallest screen side is at least 600 dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadMode(Context context) {
        return isPad(context);
    }

    public static boolean isTablet(Context context) {
        return isPad(context);
    }

    /** A foldable: the device reports a hinge angle sensor (API 30+). */
    public static boolean isFoldDevice(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** Compact width (a phone in portrait): under 600 dp wide. */
    public static boolean isCompactScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 600;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Configuration config) {
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
