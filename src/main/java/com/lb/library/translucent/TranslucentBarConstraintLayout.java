/*
 * Constraint layout that filters which system window insets become its padding and paints colours
 * behind the system bars in that padding. The constructor copies XML attributes onto a
 * WindowInsetsHelper, keeping the helper's defaults for any attribute left out.
 * onApplyWindowInsets records the display cutout. The inset hooks computeSystemWindowInsets and
 * fitSystemWindows then let the helper zero forbidden sides, mirrored under right-to-left layout.
 * dispatchDraw draws the children first, then the bar colours over the padding.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.lb.library.configuration.ConfigurationConstraintLayout;

import app.res.StyleableAttrs;
import app.util.ViewUtils;

public class TranslucentBarConstraintLayout extends ConfigurationConstraintLayout {
    /**
     * Holds every flag and colour; the setters below write to it directly because it lives in the
     * same package.
     */
    private final WindowInsetsHelper insetsHelper = new WindowInsetsHelper();

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Each read falls back to the helper's current value, so an attribute left unset keeps
            // the default, for example status bar padding off and navigation bar padding on.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TranslucentBarConstraintLayout,
                    defStyle, 0);
            insetsHelper.allowStatusBarPadding = a.getBoolean(StyleableAttrs.TranslucentBarConstraintLayout_allowStatusBarPadding, insetsHelper.allowStatusBarPadding);
            insetsHelper.allowNavigationBarPadding = a.getBoolean(StyleableAttrs.TranslucentBarConstraintLayout_allowNavigationBarPadding, insetsHelper.allowNavigationBarPadding);
            insetsHelper.allowNavigationBarPaddingLeft = a.getBoolean(StyleableAttrs.TranslucentBarConstraintLayout_allowNavigationBarPaddingLeft, insetsHelper.allowNavigationBarPaddingLeft);
            insetsHelper.allowNavigationBarPaddingRight = a.getBoolean(StyleableAttrs.TranslucentBarConstraintLayout_allowNavigationBarPaddingRight, insetsHelper.allowNavigationBarPaddingRight);
            insetsHelper.allowNavigationBarPaddingBottom = a.getBoolean(StyleableAttrs.TranslucentBarConstraintLayout_allowNavigationBarPaddingBottom, insetsHelper.allowNavigationBarPaddingBottom);
            insetsHelper.allowLandscapeDisplayCutout = a.getBoolean(StyleableAttrs.TranslucentBarConstraintLayout_allowLandscapeDisplayCutout, insetsHelper.allowLandscapeDisplayCutout);
            insetsHelper.statusBarColor = a.getColor(StyleableAttrs.TranslucentBarConstraintLayout_statusBarColor, insetsHelper.statusBarColor);
            insetsHelper.navigationBarColor = a.getColor(StyleableAttrs.TranslucentBarConstraintLayout_navigationBarColor, insetsHelper.navigationBarColor);
            a.recycle();
        }
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // super fills outLocalInsets with what this view will take as padding, and the helper
        // zeroes forbidden sides in that rect in place. The insets returned for the children are
        // not altered here.
        WindowInsets insets = super.computeSystemWindowInsets(in, outLocalInsets);
        insetsHelper.interceptInsets(outLocalInsets, ViewUtils.isLayoutRtl(this));
        return insets;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painting after the children lets the bar colours cover anything drawn into the padding;
        // since the padding came from filtered insets, only allowed bars get a strip.
        insetsHelper.drawSystemBars(canvas, getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Filtering before super applies the rect keeps forbidden sides from ever becoming
        // padding.
        insetsHelper.interceptInsets(insets, ViewUtils.isLayoutRtl(this));
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The cutout is stored before super runs, because super leads into the inset hooks that
        // compare against it.
        insetsHelper.captureDisplayCutout(insets);
        return super.onApplyWindowInsets(insets);
    }

    /**
     * These flag setters neither relayout nor redraw; a new value applies at the next inset
     * dispatch.
     */
    public void setAllowLandscapeDisplayCutout(boolean allowLandscapeDisplayCutout) {
        this.insetsHelper.allowLandscapeDisplayCutout = allowLandscapeDisplayCutout;
    }

    public void setAllowNavigationBarPadding(boolean allowNavigationBarPadding) {
        this.insetsHelper.allowNavigationBarPadding = allowNavigationBarPadding;
    }

    public void setAllowNavigationBarPaddingBottom(boolean allowNavigationBarPaddingBottom) {
        this.insetsHelper.allowNavigationBarPaddingBottom = allowNavigationBarPaddingBottom;
    }

    public void setAllowNavigationBarPaddingLeft(boolean allowNavigationBarPaddingLeft) {
        this.insetsHelper.allowNavigationBarPaddingLeft = allowNavigationBarPaddingLeft;
    }

    public void setAllowNavigationBarPaddingRight(boolean allowNavigationBarPaddingRight) {
        this.insetsHelper.allowNavigationBarPaddingRight = allowNavigationBarPaddingRight;
    }

    public void setAllowStatusBarPadding(boolean allowStatusBarPadding) {
        this.insetsHelper.allowStatusBarPadding = allowStatusBarPadding;
    }

    /**
     * Without a listener, onApplyWindowInsets stays on this view, so the cutout capture and inset
     * filtering keep running.
     */
    @Override
    public void setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener listener) {
        // 忽略外部设置的 Listener。
    }

    public void setNavigationBarColor(int color) {
        // Redraws only on a real change; Color.TRANSPARENT stops that bar from being painted.
        if (insetsHelper.navigationBarColor != color) {
            insetsHelper.navigationBarColor = color;
            postInvalidate();
        }
    }

    public void setStatusBarColor(int color) {
        if (insetsHelper.statusBarColor != color) {
            insetsHelper.statusBarColor = color;
            postInvalidate();
        }
    }
}
