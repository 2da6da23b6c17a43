/*
 * Linear layout that decides which system window insets may become its padding and fills the
 * resulting bar areas with colour. Attributes read in the constructor overwrite the defaults held
 * by a WindowInsetsHelper. onApplyWindowInsets hands the cutout to the helper. Both
 * computeSystemWindowInsets and fitSystemWindows pass the inset rect through the helper, which
 * clears disallowed sides, swapping left and right in right-to-left layout. After the children are
 * drawn, dispatchDraw paints the status and navigation bar colours into the padding.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import com.lb.library.configuration.ConfigurationLinearLayout;

import app.res.StyleableAttrs;
import app.util.ViewUtils;

public class TranslucentBarLinearLayout extends ConfigurationLinearLayout {
    /**
     * Shared store for the flags and colours, which the setters and constructor assign directly.
     */
    private final WindowInsetsHelper insetsHelper = new WindowInsetsHelper();

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs) {
        // Passing 0 as defStyle applies no default style attribute.
        this(context, attrs, 0);
    }

    public TranslucentBarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Each getBoolean or getColor uses the helper's current field as its fallback, so
            // missing attributes keep the defaults: status bar inset dropped, navigation bar
            // insets kept.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TranslucentBarLinearLayout,
                    defStyle, 0);
            insetsHelper.allowStatusBarPadding = a.getBoolean(StyleableAttrs.TranslucentBarLinearLayout_allowStatusBarPadding, insetsHelper.allowStatusBarPadding);
            insetsHelper.allowNavigationBarPadding = a.getBoolean(StyleableAttrs.TranslucentBarLinearLayout_allowNavigationBarPadding, insetsHelper.allowNavigationBarPadding);
            insetsHelper.allowNavigationBarPaddingLeft = a.getBoolean(StyleableAttrs.TranslucentBarLinearLayout_allowNavigationBarPaddingLeft, insetsHelper.allowNavigationBarPaddingLeft);
            insetsHelper.allowNavigationBarPaddingRight = a.getBoolean(StyleableAttrs.TranslucentBarLinearLayout_allowNavigationBarPaddingRight, insetsHelper.allowNavigationBarPaddingRight);
            insetsHelper.allowNavigationBarPaddingBottom = a.getBoolean(StyleableAttrs.TranslucentBarLinearLayout_allowNavigationBarPaddingBottom, insetsHelper.allowNavigationBarPaddingBottom);
            insetsHelper.allowLandscapeDisplayCutout = a.getBoolean(StyleableAttrs.TranslucentBarLinearLayout_allowLandscapeDisplayCutout, insetsHelper.allowLandscapeDisplayCutout);
            insetsHelper.statusBarColor = a.getColor(StyleableAttrs.TranslucentBarLinearLayout_statusBarColor, insetsHelper.statusBarColor);
            insetsHelper.navigationBarColor = a.getColor(StyleableAttrs.TranslucentBarLinearLayout_navigationBarColor, insetsHelper.navigationBarColor);
            a.recycle();
        }
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        // The rect super fills is what becomes this view's padding; zeroing sides in it here
        // removes them from the padding, while the returned insets go on to the children
        // untouched.
        WindowInsets insets = super.computeSystemWindowInsets(in, outLocalInsets);
        insetsHelper.interceptInsets(outLocalInsets, ViewUtils.isLayoutRtl(this));
        return insets;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after the children draw, so the colour strips sit on top within the padding, which
        // exists only for sides the helper let through.
        insetsHelper.drawSystemBars(canvas, getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The rect is trimmed before super turns it into padding.
        insetsHelper.interceptInsets(insets, ViewUtils.isLayoutRtl(this));
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The cutout must be captured ahead of super, because super triggers the inset hooks that
        // read it.
        insetsHelper.captureDisplayCutout(insets);
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Flag setters only store the value; nothing is relaid out until the next inset dispatch.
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
     * Because no listener is installed, the framework keeps calling this view's
     * onApplyWindowInsets, and the cutout capture is never bypassed.
     */
    @Override
    public void setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener listener) {
        // 忽略外部设置的 Listener。
    }

    public void setNavigationBarColor(int color) {
        // An unchanged colour skips the redraw; Color.TRANSPARENT turns off that strip.
        if (this.insetsHelper.navigationBarColor != color) {
            this.insetsHelper.navigationBarColor = color;
            postInvalidate();
        }
    }

    public void setStatusBarColor(int color) {
        if (this.insetsHelper.statusBarColor != color) {
            this.insetsHelper.statusBarColor = color;
            postInvalidate();
        }
    }
}
