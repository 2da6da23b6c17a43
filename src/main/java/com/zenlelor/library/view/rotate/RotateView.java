/*
 * A custom view that shows a rotary dial and hands drawing, measuring, sizing and touch to a
 * RotateController chosen from the current app theme id. Drawables and colors read from XML
 * attributes are overwritten at construction by the active AppTheme. setStyleType repeats that for
 * a new theme and builds a fresh controller, so progress restarts at 0 and tips settings made on
 * the old controller do not carry over. Progress lives in the controller. The animated setter
 * drives the @Keep setProgress through ObjectAnimator's "progress" property.
 */
package com.zenlelor.library.view.rotate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import app.res.StyleableAttrs;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.util.ActivityTracker;

import app.ui.FloatingTip;

import dial.DefaultDial;
import dial.HintListener;
import dial.LayeredDial;
import dial.RingDial;

import app.callback.ThemeListener;

//旋转旋钮控件，按主题选择绘制样式
public class RotateView extends View {

    protected Drawable startDrawable;        //旋转图
    protected Drawable endDrawable;
    private final FloatingTip customToast;   //进度提示
    protected int colorStart;                //主题颜色
    protected int colorEnd;
    protected int colorMid;
    /**
     * Replaced as a whole by createTheme, so the progress, pressed state and tips settings stored
     * in it reset each time.
     */
    private RotateController theme;
    protected int ringWidth;
    protected int ringSize;                  //大小
    protected int tipOffset;
    /**
     * At most one progress animation runs; both setters cancel the previous one first.
     */
    private ObjectAnimator animator;
    private HintListener onRotateChangedListener;
    /**
     * Set only from XML; showToast checks it for 1.
     */
    private int rotateType;                 // 1 百分比提示

    /**
     * Maps ids to one of three dial classes. LayeredDial is used for 01, 03 and 13. RingDial, the
     * only class given ringSize and not endDrawable, is used for 02, 04, 05 and 07-12. DefaultDial
     * is used for 06, 14 and any other id. Arguments come from the fields, so the fields must be
     * set before the call.
     */
    private void createTheme(Context context) {
        String themeId = ThemeApplier.getInstance().getTheme().getThemeId();

        if ("theme_01".equals(themeId)) {
            theme = new LayeredDial(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
        } else if ("theme_02".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_03".equals(themeId)) {
            theme = new LayeredDial(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
        } else if ("theme_04".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_05".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_06".equals(themeId)) {
            theme = new DefaultDial(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
        } else if ("theme_07".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_08".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_09".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_10".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_11".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_12".equals(themeId)) {
            theme = new RingDial(context, ringSize, ringWidth, startDrawable, colorStart, colorEnd, colorMid);
        } else if ("theme_13".equals(themeId)) {
            theme = new LayeredDial(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
        } else if ("theme_14".equals(themeId)) {
            theme = new DefaultDial(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
        } else {
            theme = new DefaultDial(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
        }


        // The new controller is sized to the current view size at once, since onSizeChanged fires
        // only when the size changes; during construction both dimensions are still 0.
        theme.onSizeChanged(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }

    public FloatingTip getCustomToast() {
        return customToast;
    }

    public HintListener getOnRotateChangedListener() {
        return onRotateChangedListener;
    }

    public void setOnRotateChangedListener(HintListener onRotateChangedListener) {
        this.onRotateChangedListener = onRotateChangedListener;
    }

    /**
     * Goes to the current controller only; a later setStyleType replaces that controller.
     */
    public void setShowEnableTips(ThemeListener _showEnableTipsListener) {
        theme.setTipsListener(_showEnableTipsListener);
    }

    /**
     * theme_08 gets white tip text; every other id gets the theme's primary color. The dial class
     * is chosen from ThemeApplier's current theme, not from the appTheme argument. The final
     * updateState applies the enabled state to the new start drawable.
     */
    public void setStyleType(AppTheme appTheme) {

        if ("theme_08".equals(appTheme.getThemeId())) {
            customToast.setTextColor(Color.WHITE);
        } else {
            customToast.setTextColor(appTheme.getPrimaryColor());
        }

        startDrawable = appTheme.getButtonDrawable(getContext());
        endDrawable = appTheme.getBackgroundDrawable(getContext());
        tipOffset = appTheme.getCornerRadius();
        colorStart = appTheme.getTextColor();
        colorEnd = ThemeApplier.getInstance().getItemTextColor();
        colorMid = appTheme.getPrimaryColor();
        createTheme(getContext());
        theme.updateState(false, this);
    }

    /**
     * Drawable and color attributes are overwritten by the theme below, so only ringSize (default
     * 10 px), ringWidth (default 6 px) and rotateType (default 0) from XML take effect.
     */
    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getResources().obtainAttributes(attrs, StyleableAttrs.RotateView);
        if (typedArray != null) {
            ringSize = typedArray.getDimensionPixelSize(StyleableAttrs.RotateView_ringSize, 10);
            ringWidth = typedArray.getDimensionPixelSize(StyleableAttrs.RotateView_ringWidth, 6);
            startDrawable = typedArray.getDrawable(StyleableAttrs.RotateView_startDrawable);
            endDrawable = typedArray.getDrawable(StyleableAttrs.RotateView_endDrawable);
            colorStart = typedArray.getColor(StyleableAttrs.RotateView_colorStart, 0xFF292631);
            colorEnd = typedArray.getColor(StyleableAttrs.RotateView_colorEnd, 0xFF292631);
            colorMid = typedArray.getColor(StyleableAttrs.RotateView_colorMid, 0xFF292631);

            rotateType = typedArray.getInt(StyleableAttrs.RotateView_rotateType, 0);
            typedArray.recycle();
        }
        // The tip is bound to whichever activity ActivityTracker reports as topmost when the view
        // is built.
        customToast = new FloatingTip(ActivityTracker.getInstance().getTopActivity());

        AppTheme appTheme = ThemeApplier.getInstance().getTheme();

        startDrawable = appTheme.getButtonDrawable(context);
        endDrawable = appTheme.getBackgroundDrawable(context);
        tipOffset = appTheme.getCornerRadius();
        colorStart = appTheme.getTextColor();
        colorEnd = ThemeApplier.getInstance().getItemTextColor();
        colorMid = appTheme.getPrimaryColor();
        createTheme(context);
    }

    public int getProgress() {
        // Returns 0 until a controller exists.
        return theme != null ? theme.progress : 0;
    }

    public int getRotateType() {
        return rotateType;
    }

    @Override
    public boolean isPressed() {
        return theme.isPressed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Controller exceptions are printed and swallowed so they do not crash; the same wrapper
        // is used for measure, size and touch.
        try {
            theme.draw(canvas, isEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Passes the previous measured size (0 on the first pass); the controller returns the
            // specs that View's own onMeasure then resolves.
            int[] wh = theme.measure(widthMeasureSpec, heightMeasureSpec, getMeasuredWidth(), getMeasuredHeight(),
                    getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            super.onMeasure(wh[0], wh[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            theme.onSizeChanged(w, h, getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return theme.onTouch(event, this);
        } catch (Exception e) {
            // A thrown exception reports the event as unhandled.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Refreshes the start drawable to its enabled or disabled look, shown unpressed.
        theme.updateState(false, this);
    }

    public void setIsShowEnableTips(boolean showEnableTips) {
        theme.setShowEnableTips(showEnableTips);
    }

    /**
     * ObjectAnimator finds this setter by reflection from the property name "progress", so it must
     * keep its name; values are not clamped here.
     */
    @Keep
    public void setProgress(int progress) {
        theme.setProgress(progress, this);
    }

    /**
     * Clamps the target to 0-100 and animates from the controller's current progress over 400 ms.
     * Any running animation is cancelled first so two never write progress at once. Example: from
     * 20 with 150 requested, it animates 20 to 100.
     */
    public void setProgressAnimation(int progress) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int fromProgress = theme.progress;
        int toProgress = progress < 0 ? 0 : progress;
        toProgress = toProgress > 100 ? 100 : toProgress;
        animator = ObjectAnimator.ofInt(this, "progress", fromProgress, toProgress);
        animator.setDuration(400);
        animator.start();
    }

    public void setProgressWithoutAnimation(int progress) {
        // Cancelling first stops a running animation from overwriting this value; the value itself
        // is set without clamping.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setProgress(progress);
    }
}
