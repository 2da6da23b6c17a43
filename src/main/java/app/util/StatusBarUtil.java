/*
 * Sets up the status and navigation bars of a Window: edge-to-edge layout through system UI
 * visibility flags, bar colors, and light-background icon flags. The Activity overloads only
 * unwrap getWindow(). applyStatusBar makes the window draw its own bar backgrounds and lays
 * content behind the bars. It then passes icon style and colors to applyStatusAndNavigationBar or
 * setStatusBarLightIcons. Every flag change reads the decor view's current flags and sets or
 * clears bits in them, so flags set elsewhere are kept. adjustViewForStatusBar sizes a placeholder
 * view to the status bar height and later raises it on API 28+ if the top inset is taller.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public abstract class StatusBarUtil {
    public static void setTranslucentStatus(Activity activity, boolean light) {
        Window window = activity.getWindow();
        setTranslucentStatus(window, light);
    }

    public static void applyStatusBar(Activity activity, boolean light, int topColor, boolean bottomIsLight, boolean botLight, int bottomColor) {
        applyStatusBar(activity.getWindow(), light, topColor, bottomIsLight, botLight, bottomColor);
    }

    public static void applyStatusBarMode(Activity activity, boolean light, boolean bottomIsLight) {
        applyStatusBarMode(activity.getWindow(), light, bottomIsLight);
    }

    public static void setTranslucentStatus(Window window, boolean light) {
        setTranslucentStatusColored(window, light, 0);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and
     * FLAG_TRANSLUCENT_STATUS must be cleared for the same reason; the color 0 passed by
     * setTranslucentStatus is fully transparent.
     */
    public static void setTranslucentStatusColored(Window window, boolean light, int statusColor) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusColor);

        // lay out the content behind the status bar
        int visibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // OR-ing keeps flags already set by other calls, such as a light-status bit from an
        // earlier call.
        int oldFlags = window.getDecorView().getSystemUiVisibility();
        visibilityFlags = oldFlags | visibilityFlags;
        window.getDecorView().setSystemUiVisibility(visibilityFlags);

        // set the color and light mode of notification bar
        setStatusBarLightIcons(window, light, statusColor);
    }

    /**
     * bottomIsLight decides whether the navigation bar is handled. When true, translucent
     * navigation is cleared, content is laid out behind the navigation bar, and bottomLight and
     * bottomColor are applied. When false those two arguments have no effect: only the status bar
     * changes, and the navigation bar is still set transparent.
     */
    public static void applyStatusBar(Window window, boolean topIsLight, int topColor, boolean bottomIsLight, boolean bottomLight, int bottomColor) {
        int sdk = Build.VERSION.SDK_INT;

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int visibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int oldFlags = window.getDecorView().getSystemUiVisibility();
        int clearFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (bottomIsLight) {
            clearFlags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            visibilityFlags = oldFlags | visibilityFlags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        } else {
            visibilityFlags = oldFlags | visibilityFlags;
        }

        window.clearFlags(clearFlags);

        window.getDecorView().setSystemUiVisibility(visibilityFlags);

        // set the top color
        window.setStatusBarColor(topColor);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (sdk >= Build.VERSION_CODES.Q) {
            // disable system auto color adjust of navigation bar
            window.setNavigationBarContrastEnforced(false);
        }

        // set the color and light mode of notification bar
        // set the bottom color
        if (bottomIsLight) {
            applyStatusAndNavigationBar(window, topIsLight, topColor, bottomLight, bottomColor);
        } else {
            setStatusBarLightIcons(window, topIsLight, topColor);
        }
    }

    /**
     * Both bars are transparent. With bottomIsLight true the navigation bar's light-background
     * flag is cleared, because bottomLight is fixed to false.
     */
    public static void applyStatusBarMode(Window window, boolean light, boolean bottomIsLight) {
        applyStatusBar(window, light, Color.TRANSPARENT, bottomIsLight, false, Color.TRANSPARENT);
    }

    /**
     * @param view usually is a status bar container
     */
    public static void adjustViewForStatusBar(View view) {
        // Views without a parent are skipped; otherwise the height is first set right away to the
        // reported status bar height.
        int sdk = Build.VERSION.SDK_INT;

        if (view == null || view.getParent() == null) {
            return;
        }

        Context context = view.getContext();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = statusBarHeight;
            view.setLayoutParams(lp);
        }

        // The later recheck runs only for Activity contexts on API 28+, where DisplayCutout
        // exists.
        if (sdk >= Build.VERSION_CODES.P && context instanceof Activity) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // View 在 onCreate 里无法拿到 mAttachInfo
                    // 因此要在 view attached to window 的时候才能拿到
                    final WindowInsets windowInsets = view.getRootWindowInsets();
                    if (windowInsets == null) {
                        return;
                    }

                    // 由上面的 View 得到当前屏幕上面的安全区域高度
                    int inset = 0;
                    // On API 29+ the top system window inset is read first; the cutout's safe top
                    // inset is used when that gives zero.
                    if (Build.VERSION.SDK_INT >= 29) {
                        final Insets insets = windowInsets.getSystemWindowInsets();
                        if (insets != null) {
                            inset = insets.top;
                        }
                    }
                    if (inset <= 0) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            inset = displayCutout.getSafeInsetTop();
                        }
                    }

                    // 两者高度可能会有轻微的差别，小于 3dp 视为正常
                    if (inset <= statusBarHeight + DensityUtil.dp2px(context, 3.0F)) {
                        return;
                    }

                    // Reached only when the inset exceeds the status bar height by more than 3 dp.
                    // For example, with a 72 px status bar and 3 dp worth 9 px, an inset of 81
                    // keeps 72, while 96 resizes the view to 96.
                    if (lp != null) {
                        lp.height = inset;
                        view.setLayoutParams(lp);
                    }
                }
            });
        }
    }

    public static void applyLightStatusBar(Activity activity) {
        if (activity != null) {
            applyLightStatusBar(activity.getWindow());
        }
    }

    /**
     * Sets or clears only the immersive sticky and hide navigation flags
     */
    public static void setLightStatusFlag(View decorView, boolean isLight) {
        if (decorView == null) {
            return;
        }

        // For example, flags holding only LAYOUT_FULLSCREEN with isLight true become
        // LAYOUT_FULLSCREEN plus IMMERSIVE_STICKY and HIDE_NAVIGATION, which keeps the navigation
        // bar hidden except when swiped in for a moment.
        int flags = decorView.getSystemUiVisibility();
        int expectedFlags;

        if (isLight) {
            expectedFlags = BitUtil.combineFlags(flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            expectedFlags = BitUtil.clearFlags(flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        if (flags != expectedFlags) {
            decorView.setSystemUiVisibility(expectedFlags);
        }
    }

    /**
     * Sets the immersive sticky and hide-navigation bits on the decor view; no color or light-icon
     * flag changes here.
     */
    public static void applyLightStatusBar(Window window) {
        if (window == null) {
            return;
        }

        setLightStatusFlag(window.getDecorView(), true);
    }

    public static void applyStatusAndNavigationBar(Activity activity, boolean topIsLight, int topColor, boolean botLight, int bottomColor) {
        applyStatusAndNavigationBar(activity.getWindow(), topIsLight, topColor, botLight, bottomColor);
    }

    /**
     * Toggles only the light-status-bar bit, keeps every other flag, then sets the status bar
     * color; the navigation bar is not touched.
     */
    public static void setStatusBarLightIcons(Window window, boolean topIsLight, int topColor) {
        int expectedFlags = window.getDecorView().getSystemUiVisibility();

        if (topIsLight) {
            // set the flag bit 13 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) for API 23+
            expectedFlags = BitUtil.combineFlags(expectedFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            expectedFlags = BitUtil.clearFlags(expectedFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.getDecorView().setSystemUiVisibility(expectedFlags);

        // set the top color
        window.setStatusBarColor(topColor);
    }

    /**
     * Toggles the two light-bar bits independently in one write and colors both bars. For example,
     * topIsLight true and botLight false sets LIGHT_STATUS_BAR and clears LIGHT_NAVIGATION_BAR.
     */
    public static void applyStatusAndNavigationBar(Window window, boolean topIsLight, int topColor, boolean botLight, int bottomColor) {
        int expectedFlags = window.getDecorView().getSystemUiVisibility();

        if (topIsLight) {
            // set the flag bit 13 (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) for API 23+
            expectedFlags = BitUtil.combineFlags(expectedFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            expectedFlags = BitUtil.clearFlags(expectedFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (botLight) {
            // set the flag bit 4 (SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) for API 26+
            expectedFlags = BitUtil.combineFlags(expectedFlags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            expectedFlags = BitUtil.clearFlags(expectedFlags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        window.getDecorView().setSystemUiVisibility(expectedFlags);

        // set the top color
        window.setStatusBarColor(topColor);
        window.setNavigationBarColor(bottomColor);
    }

    /** Hides the status bar: the window covers the whole screen. */
    public static void applyFullScreen(Window window) {
        // The window flag and the decor view's SYSTEM_UI_FLAG_FULLSCREEN both hide the status bar,
        // and LAYOUT_FULLSCREEN lays content out as if the bar were hidden.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int flags = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
