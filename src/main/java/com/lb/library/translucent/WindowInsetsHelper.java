/*
 * Holds the rules for which system window insets may become padding, plus the bar colours, and
 * does the work shared by both translucent layouts. captureDisplayCutout stores the cutout from
 * the latest inset dispatch. interceptInsets zeroes the sides of an inset rect that the flags
 * forbid, and may clear one more side that matches the stored cutout. drawSystemBars paints the
 * navigation and status bar colours into the padding that results.
 */
package com.lb.library.translucent;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.Logger;

public class WindowInsetsHelper {
    /**
     * These fields are package-private so the layouts set them directly. By default the status bar
     * inset is dropped and the navigation bar insets are kept.
     */
    boolean allowStatusBarPadding = false;
    boolean allowNavigationBarPadding = true;
    boolean allowNavigationBarPaddingLeft = true;
    boolean allowNavigationBarPaddingRight = true;
    boolean allowNavigationBarPaddingBottom = true;
    boolean allowLandscapeDisplayCutout = false;

    int navigationBarColor = Color.TRANSPARENT;
    int statusBarColor = Color.TRANSPARENT;

    /**
     * Created on first use, and only when a non-transparent colour is drawn.
     */
    private Paint paint;
    /**
     * Stays all zero below Android R, because only that branch fills it.
     */
    private final Rect displayCutoutInsets = new Rect();

    final List listeners = new ArrayList();

    public void drawSystemBars(Canvas canvas, int parentWidth, int parentHeight, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // 绘制 系统底部导航条。
        if (navigationBarColor != Color.TRANSPARENT) {
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            paint.setColor(navigationBarColor);
            // The navigation colour goes to one side only, chosen by bottom, then right, then left
            // padding. For example, a right padding of 48 with a bottom padding of 0 paints x from
            // width-48 to width over the full height.
            if (paddingBottom > 0) {
                float top = parentHeight - paddingBottom;
                float right = parentWidth;
                float bottom = parentHeight;
                float left = 0;
                canvas.drawRect(left, top, right, bottom, paint);
            } else if (paddingRight > 0) {
                float top = 0;
                float right = parentWidth;
                float bottom = parentHeight;
                float left = parentWidth - paddingRight;
                canvas.drawRect(left, top, right, bottom, paint);
            } else if (paddingLeft > 0) {
                float top = 0;
                float right = paddingLeft;
                float bottom = parentHeight;
                float left = 0;
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
        // 绘制 系统顶部状态栏。 status bar
        if (statusBarColor != Color.TRANSPARENT && paddingTop > 0) {
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            paint.setColor(statusBarColor);
            float top = 0;
            float right = parentWidth;
            float bottom = paddingTop;
            float left = 0;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    void interceptInsets(Rect insets, boolean rtlEnable) {
        if (!allowStatusBarPadding) {
            // 状态栏高度
            insets.top = 0;
        }
        // When allowNavigationBarPadding is false, the left, right and bottom sides are all
        // cleared whatever their own flags say. Under RTL the sides are mirrored, so forbidding
        // the left bar clears insets.right.
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingLeft) {
            // 左侧导航条
            if (!rtlEnable) {
                insets.left = 0;
            } else {
                insets.right = 0;
            }
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingRight) {
            // 右侧导航条
            if (!rtlEnable) {
                insets.right = 0;
            } else {
                insets.left = 0;
            }
        }
        if (!allowNavigationBarPadding || !allowNavigationBarPaddingBottom) {
            // 下方的导航条
            insets.bottom = 0;
        }
        // A side whose inset equals the stored cutout is treated as the cutout and cleared. For
        // example, a left cutout of 80 with a left inset of 80 zeroes the left. The right side is
        // checked only when the left did not match.
        if (!allowLandscapeDisplayCutout) {
            if (Logger.debug) {
                Log.e("WindowInsetsHelper", "interceptInsets mDisplayCutoutInsets:" + displayCutoutInsets + " insets:" + insets);
            }
            if (displayCutoutInsets.left > 0 && displayCutoutInsets.left == insets.left) {
                insets.left = 0;
            } else if (displayCutoutInsets.right == insets.right) {
                insets.right = 0;
            }
        }
    }

    public void captureDisplayCutout(WindowInsets insets) {
        // getInsets with a type mask exists only from API 30 (R) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets displayCutout = insets.getInsets(WindowInsets.Type.displayCutout());
            displayCutoutInsets.set(displayCutout.left, displayCutout.top, displayCutout.right, displayCutout.bottom);
        }
        // 任何已登记的 listener 都会在这里以 NullPointerException 结束。
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            new WindowInsets(insets);
            throw null;
        }
    }
}
