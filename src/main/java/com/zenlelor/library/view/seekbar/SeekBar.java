/*
 * Runs a seek bar view whose layout and drawing are passed to a SeekBarRenderer chosen from the
 * current theme id. Touch input is read as a vertical drag: moving the finger up raises progress
 * and moving it down lowers it. Every progress change goes through updateProgress, which clamps
 * the value, pushes it to the renderer, lays the renderer out again at the current size, redraws
 * and notifies the listener. Animated changes use an ObjectAnimator on the "progress" property,
 * which calls setProgress.
 */
package com.zenlelor.library.view.seekbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;

import app.res.StyleableAttrs;
import app.theme.AppTheme;
import app.theme.ThemeApplier;

import seekbarstyle.Theme13Style;
import seekbarstyle.Theme09Style;
import seekbarstyle.Theme05Style;
import seekbarstyle.Theme02Style;
import seekbarstyle.Theme07Style;
import seekbarstyle.Theme10Style;
import seekbarstyle.Theme01Style;
import seekbarstyle.Theme06Style;
import seekbarstyle.Theme12Style;
import seekbarstyle.Theme11Style;
import seekbarstyle.Theme04Style;
import seekbarstyle.Theme08Style;
import seekbarstyle.Theme03Style;
import seekbarstyle.Theme14Style;

import seekbarcore.SeekBarLayout;
import seekbarcore.SeekBarRenderer;
import seekbarcore.SeekBarListener;

import app.callback.ThemeListener;

public class SeekBar extends View {
    private SeekBarListener seekBarListener;
    private ObjectAnimator progressAnimator;
    private ThemeListener tipsListener;
    /**
     * Replaced in the constructor by the system's scaled touch slop; ACTION_MOVE compares vertical
     * travel against it.
     */
    private int touchSlop = 50;
    public int progress = 0;
    public int max = 1000;
    private float downX;
    private float downY;
    private boolean showEnableTips = false;
    private boolean verticalDrag = false;
    /**
     * Finger position at the last move that changed progress; dragBy measures from here, not from
     * the previous event.
     */
    private PointF touchOffset = new PointF();
    private SeekBarRenderer theme;
    private int progressWidth;
    private int thumbWidth;
    private int markIndex;
    private Context context;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.SeekBar);
            // Read only when attributes are given; otherwise both widths stay 0.
            progressWidth = ta.getDimensionPixelSize(StyleableAttrs.SeekBar_progressWidth, 12);
            thumbWidth = ta.getDimensionPixelSize(StyleableAttrs.SeekBar_thumbWidth, 36);
            ta.recycle();
        }

        String themeId = ThemeApplier.getInstance().getTheme().getThemeId();
        applyTheme(context, themeId);
    }

    /**
     * Ids without a matching style fall back to Theme01Style, so this method always leaves a
     * renderer in place. The new renderer is then given the current progress and max, which keeps
     * the value when the theme changes.
     */
    private void applyTheme(Context context, String themeId) {

        if ("theme_01".equals(themeId)) {

            theme = new Theme01Style(context, this);
        } else if ("theme_02".equals(themeId)) {

            theme = new Theme02Style(context, this);
        } else if ("theme_03".equals(themeId)) {

            theme = new Theme03Style(context, this);
        } else if ("theme_04".equals(themeId)) {

            theme = new Theme04Style(context, this);
        } else if ("theme_05".equals(themeId)) {

            theme = new Theme05Style(context, this);
        } else if ("theme_06".equals(themeId)) {

            theme = new Theme06Style(context, this);
        } else if ("theme_07".equals(themeId)) {

            theme = new Theme07Style(context, this);
        } else if ("theme_08".equals(themeId)) {

            theme = new Theme08Style(context, this);
        } else if ("theme_09".equals(themeId)) {

            theme = new Theme09Style(context, this);
        } else if ("theme_10".equals(themeId)) {

            theme = new Theme10Style(context, this);
        } else if ("theme_11".equals(themeId)) {

            theme = new Theme11Style(context, this);
        } else if ("theme_12".equals(themeId)) {

            theme = new Theme12Style(context, this);
        } else if ("theme_13".equals(themeId)) {

            theme = new Theme13Style(context, this);
        } else if ("theme_14".equals(themeId)) {

            theme = new Theme14Style(context, this);
        } else {

            theme = new Theme01Style(context, this);
        }
        theme.setProgress(progress, max);
    }

    /**
     * Only the Y coordinate is tested against the renderer's touch bounds; a touch at any X inside
     * that band starts a drag.
     */
    private boolean isTouchOnTrack(MotionEvent event) {
        return theme != null && event.getY() >= theme.touchBounds.top && event.getY() <= theme.touchBounds.bottom;
    }

    /**
     * Converts vertical travel into progress steps. The sign is flipped because screen Y grows
     * downwards. Example: max 1000, track height 500, finger moved up 10 px (y = -10) gives delta
     * 20. A move worth less than one step returns false, so the caller keeps the old anchor and
     * small moves add up until they cross a step.
     */
    private boolean dragBy(float x, float y) {
        if (theme != null) {
            int delta = -(int) (y * max / theme.trackBounds.height());
            if (delta != 0) {
                updateProgress(progress + delta, true);
                return true;
            }
        }
        return false;
    }

    public int getMarkIndex() {
        return markIndex;
    }

    public int getMax() {
        return max;
    }

    public String getNumberText() {
        return theme.getNumberText();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressWidth() {

        return progressWidth;
    }

    public int getThumbWidth() {

        return thumbWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: background first, then track, fill, ticks, thumb shadow,
        // thumb and label, with foreground last on top.
        if (theme != null) {
            theme.drawBackground(canvas);
            theme.drawTrack(canvas);
            theme.drawProgress(canvas);
            theme.drawTicks(canvas);
            theme.drawThumbShadow(canvas);
            theme.drawThumb(canvas);
            theme.drawLabel(canvas);
            theme.drawForeground(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Builds a fresh layout description from the size and padding and passes it to each layout
        // step of the renderer. updateProgress and setColorTheme also call this with the current
        // size, because the renderer's layout depends on progress and a new renderer starts with
        // no layout.
        if (theme != null) {
            if (width < 0 || height < 0) {
                return;
            }
            SeekBarLayout config = new SeekBarLayout();
            config.setWidth(width);
            config.setHeight(height);
            config.setPaddingLeft(getPaddingLeft());
            config.setPaddingTop(getPaddingTop());
            config.setPaddingRight(getPaddingRight());
            config.setPaddingBottom(getPaddingBottom());
            theme.layoutBackground(config);
            theme.layoutTrack(config);
            theme.layoutProgress(config);
            theme.layoutThumb(config);
            theme.layoutLabel(config);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                verticalDrag = false;
                // A disabled view still records the down position and consumes the event so it
                // receives the matching up, where the tips check runs.
                if (!isEnabled()) {
                    return true;
                }
                if (theme != null) {
                    theme.dragging = isTouchOnTrack(event);
                    if (theme.dragging) {
                        invalidate();
                        touchOffset.set(event.getX(), event.getY());
                        if (seekBarListener != null) {
                            seekBarListener.onStartTrackingTouch(this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isEnabled()) {
                    // On a disabled view, a tap (under 10 px of travel on both axes) or a vertical
                    // drag triggers the tips listener; false is returned either way.
                    if (showEnableTips && tipsListener != null) {
                        if (verticalDrag
                                || (Math.abs(event.getX() - downX) < 10
                                && Math.abs(event.getY() - downY) < 10)) {
                            tipsListener.refresh();
                        }
                    }
                    return false;
                }
                // Read before it is cleared so that onStopTrackingTouch fires only for a gesture
                // that started a drag.
                boolean wasDragging = theme != null && theme.dragging;
                if (theme != null) {
                    theme.dragging = false;
                }
                invalidate();
                if (wasDragging && seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = Math.abs(event.getX() - downX);
                float distanceY = Math.abs(event.getY() - downY);
                // The vertical flag is updated even when disabled, because the disabled ACTION_UP
                // branch reads it.
                if (distanceY > distanceX && distanceY > touchSlop) {
                    verticalDrag = true;
                } else {
                    verticalDrag = false;
                }
                if (!isEnabled()) {
                    return true;
                }
                if (theme != null && theme.dragging) {
                    // The anchor moves only when dragBy changed progress, so movement below one
                    // step is not thrown away.
                    if (dragBy(event.getX() - touchOffset.x, event.getY() - touchOffset.y)) {
                        touchOffset.set(event.getX(), event.getY());
                    }
                }
                break;
        }
        return true;
    }

    public void setColorTheme(AppTheme theme) {

        if (theme != null) {

            // The old renderer is replaced, then laid out at the current size straight away, since
            // onSizeChanged would otherwise not run again until the view is resized.
            applyTheme(context, theme.getThemeId());

            onSizeChanged(getWidth(), getHeight(), 0, 0);

            invalidate();
        }
    }

    public void setIsShowEnableTips(boolean showEnableTips) {
        this.showEnableTips = showEnableTips;
    }

    public void setMarkIndex(int index) {
        this.markIndex = index;
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        seekBarListener = listener;
    }

    public void setShowEnableTips(ThemeListener tipsListener) {

        this.tipsListener = tipsListener;
    }

    /**
     * Kept by name because the ObjectAnimator in setProgressAnimation finds this setter through
     * the "progress" property at runtime. Clamping and the equality check happen before
     * updateProgress, and the change is reported with fromUser false.
     */
    @Keep
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }

        if (this.progress != progress) {
            updateProgress(progress, false);
        }
    }

    public void setProgressAnimation(int progress) {
        // A running animation is cancelled first so two animators do not fight over the value.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }

        int currentProgress = this.progress;
        if ((currentProgress != progress)) {
            // Animates from the current value to the clamped target over 1000 ms; each frame goes
            // through setProgress, so listeners see every step as a change not made by the user.
            progressAnimator = ObjectAnimator.ofInt(this, "progress",
                    getProgress(), progress);
            progressAnimator.setDuration(1000);
            progressAnimator.start();
        }
    }

    public void setProgressWithoutAnimation(int progress) {
        // Cancelling stops a running animation from overwriting the value set here on its next
        // frame.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        setProgress(progress);
    }

    /**
     * Clamps to 0 through max. Example: max 1000 and input 1200 stores 1000. A value equal to the
     * current one returns at once, so there is no redraw and no callback. Otherwise the renderer
     * gets the new value before it is laid out again, then hears onProgressChanged, and the
     * listener is called last with the clamped value.
     */
    public void updateProgress(int progress, boolean fromUser) {

        if (progress < 0) {
            progress = 0;
        }
        int max = this.max;
        if (progress > max) {
            progress = max;
        }

        if (this.progress != progress) {
            this.progress = progress;

            if (theme != null) {
                theme.setProgress(progress, max);
            }
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            if (theme != null) {
                theme.onProgressChanged(this.progress, this.max);
            }
            invalidate();

            if (seekBarListener != null) {
                seekBarListener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    /**
     * Passed straight to the renderer; applyTheme always assigns one in the constructor.
     */
    public String getLabelAt(int progress) {
        return theme.getLabel(progress);
    }

    /**
     * False when there is no renderer; otherwise the renderer decides.
     */
    public boolean isSnapped() {
        return theme != null && theme.isSnapped();
    }
}
