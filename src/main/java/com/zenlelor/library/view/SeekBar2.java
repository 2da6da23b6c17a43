/*
 * Draws and drives a custom seek bar, horizontal or vertical, with an optional tick ladder and a
 * value label shown while pressed. layoutTrack turns the view size, paddings, thumb aspect ratio
 * and progress into three rectangles (track, filled part and thumb) that every draw step reads. It
 * runs on size change and after each progress, max or thumb change. Touches map to progress
 * through setProgressValue, which clamps to 0..max and notifies the OnSeekBarChangeListener.
 * Programmatic updates go through setProgress, or through an ObjectAnimator that calls
 * setProgressInner.
 */
package com.zenlelor.library.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import app.res.StyleableAttrs;

import app.util.DensityUtil;
import app.util.SelectorUtil;

/**
 * A horizontal or vertical seek bar drawn from a thumb and a progress drawable.
 */
public class SeekBar2 extends View {

    private Paint tickPaint;
    private Paint textPaint;
    private int startValue;
    private int endValue;
    private boolean vertical = false;
    private Drawable thumbDrawable;
    private Drawable progressDrawable;
    private int max = 100;
    private int progress = 0;
    private Rect trackRect = new Rect();
    private Rect progressRect = new Rect();
    private Rect thumbRect = new Rect();
    private PointF touchPoint = new PointF();
    private boolean pressed;
    private int trackThickness = 0;
    private boolean showTicks = false;
    private ObjectAnimator progressAnimator;
    /**
     * Starts true, so the first setProgressAnimated call always jumps straight to the value even
     * with force set. Every non-animated call clears it.
     */
    private boolean animationSkipped = true;
    private OnSeekBarChangeListener listener;

    /**
     * A press away from the thumb jumps progress to the touched point. A horizontal press within
     * 8px of the thumb's sides, or a vertical press on the thumb, leaves progress for the drag to
     * move. With the track from x=20 to 180 and max 100, a press at x=140 gives (140-20)/160*100 =
     * 75.
     */
    private void handleTouchDown(float x, float y) {
        if (!vertical && (x < thumbRect.left - 8 || x > thumbRect.right + 8)) {
            setProgressValue((int) ((x - trackRect.left) / trackRect.width() * max), true);
        } else if (vertical && (y < thumbRect.top || y > thumbRect.bottom)) {
            // Vertical values grow upward, so distance is measured from the bottom of the track.
            setProgressValue((int) ((trackRect.bottom - y)
                            / trackRect.height()
                            * max),
                    true);
        }
    }

    /**
     * Moves progress by the drag distance since the last accepted point, scaled so that the full
     * track length equals max. With a 160px track and max 100, a 1px move rounds to 0, so false is
     * returned and onTouchEvent keeps the old reference point until the motion adds up to a step.
     * A 3px move gives 1, and the leftover fraction is dropped.
     */
    private boolean handleTouchMove(float dx, float dy) {
        int offset;
        if (!vertical) {
            offset = (int) (dx * max / trackRect.width());
        } else {
            // Negated because screen y grows downward while vertical progress grows upward.
            offset = (int) -(dy * max / trackRect.height());
        }
        if (offset != 0) {
            setProgressValue(progress + offset, true);
            return true;
        }
        return false;
    }

    private void drawTicks(Canvas canvas) {
        if (!showTicks) {
            return;
        }
        if (tickPaint == null) {
            tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setStrokeWidth(1);
            tickPaint.setColor(0xff434347);
        }

        final float startX = getPaddingLeft();
        final float endX = getWidth() - getPaddingRight();

        // Short lines span the middle half of the content width. With content width 100 and no
        // left padding, they run from x=25 to x=75.
        final float vPadding = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f;
        final float vPaddingR = vPadding + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // A fixed 30 intervals give 31 lines, independent of the max field that this local hides;
        // every fifth line spans the full content width.
        final int max = 30;
        // Lines are horizontal. They start half a thumb height below the track top and step by
        // (track height - thumb height) / 30.
        float y = thumbRect.height() / 2f + trackRect.top;
        final float step = (trackRect.height() - thumbRect.height()) / (float) max;

        for (int i = 0; i < max + 1; i++) {
            if (i % 5 == 0) {
                canvas.drawLine(startX, y, endX, y, tickPaint);
            } else {
                canvas.drawLine(vPadding, y, vPaddingR, y, tickPaint);
            }
            y += step;
        }
    }

    private void drawProgress(Canvas canvas) {
        if (progressDrawable == null) {
            return;
        }

        Drawable target;
        // A LayerDrawable supplies two layers: its background layer is drawn over the whole track,
        // and its progress layer over the filled part. A missing progress layer leaves only the
        // background.
        if (progressDrawable instanceof LayerDrawable) {
            final LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable drawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
            if (drawable != null) {
                drawable.setBounds(trackRect);
                drawable.draw(canvas);
            }

            drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (drawable == null) {
                return;
            }

            if (!isEnabled()) {
                drawable.setState(SelectorUtil.STATE_DISABLED);
            } else {
                drawable.setState(SelectorUtil.STATE_ENABLED);
            }
            // A ClipDrawable spans the whole track and is revealed by its level, where 10000 means
            // fully shown. The level is scaled by (track length - half a thumb) / track length.
            // For example, progress 50 of 100 on a 160px track with a 40px thumb gives
            // 10000*0.5*140/160 = 4375.
            if (drawable instanceof ClipDrawable) {
                drawable.setBounds(trackRect);
                if (!vertical) {
                    ((ClipDrawable) drawable).setLevel((int) (10000f * progress / max
                            * (trackRect.width() - thumbRect.width() / 2)
                            / trackRect.width()));
                } else {
                    ((ClipDrawable) drawable).setLevel((int) (10000f * progress / max
                            * (trackRect.height() - thumbRect.height() / 2)
                            / trackRect.height()));
                }
            } else {
                // Other drawables are stretched over progressRect, the filled part computed by
                // layoutTrack.
                drawable.setBounds(progressRect);
            }
            target = drawable;
        } else {
            target = progressDrawable;
            progressDrawable.setBounds(progressRect);
        }
        target.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        // The label appears only while the bar is pressed and getText returns a value.
        if (!isPressed()) {
            return;
        }
        final String text = getText();
        if (text == null) {
            return;
        }
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(DensityUtil.sp(getContext(), 20));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        final float textWidth = textPaint.measureText(text);
        float x, y;
        if (vertical) {
            x = getWidth() / 2;
            float textHeight = textPaint.getTextSize();
            // paddingTop+half-of-height
            y = Math.max(getPaddingTop() + textHeight / 2f + 8f, thumbRect.top - 16 - textHeight / 2f);
            y = DensityUtil.textBaseline(textPaint, y);
        } else {
            y = DensityUtil.textBaseline(textPaint, getHeight() / 2);
            // Centres the label 16px to the right of the thumb, moved left when it would come
            // within 8px of the right padding.
            x = Math.min(getWidth() - getPaddingRight() - textWidth / 2f - 8,
                    thumbRect.right + 16 + textWidth / 2f);
        }
        canvas.drawText(text, x, y, textPaint);
    }

    private void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            if (!isEnabled()) {
                thumbDrawable.setState(SelectorUtil.STATE_DISABLED);
            } else {
                // An enabled thumb gets the pressed-enabled state whether or not it is being
                // pressed.
                thumbDrawable.setState(SelectorUtil.STATE_PRESSED_ENABLED);
            }
            thumbDrawable.setBounds(thumbRect);
            thumbDrawable.draw(canvas);
        }
    }

    private void setProgressValue(int progress, boolean callback) {
        // Clamps to 0..max; for example, 120 with max 100 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        // Touch updates that land on the current value stop here. Programmatic ones still relayout
        // and redraw.
        if (callback && this.progress == progress) return;
        boolean changed = this.progress != progress;
        this.progress = progress;
        layoutTrack(getWidth(), getHeight());
        invalidate();
        // The listener hears only real changes; callback is true for the touch paths.
        if (changed && listener != null) {
            listener.onProgressChanged(this, progress, callback);
        }
    }

    private void layoutTrack(int w, int h) {
        // Skipped while the view has no size yet; onSizeChanged runs it once the size is known.
        if (w == 0 || h == 0) {
            return;
        }
        // An unset thickness becomes a quarter of the height on the first layout and keeps that
        // value afterwards.
        if (trackThickness == 0) {
            trackThickness = h / 4;
        }
        float scale = 0f;
        if (max > 0) {
            scale = progress / (float) max;
        }
        if (!vertical) {
            int thumbHeight = h - getPaddingTop() - getPaddingBottom();
            final int thumbWidth;
            if (thumbDrawable != null) {
                // The thumb fills the content height and keeps the drawable's width-to-height
                // ratio.
                thumbWidth = (int) ((float) thumbDrawable.getIntrinsicWidth()
                        / thumbDrawable.getIntrinsicHeight()
                        * thumbHeight);
            } else {
                thumbWidth = thumbHeight;
            }
            // The track is one thumb width shorter than the content and is shifted right by half a
            // thumb, so the thumb centre spans the track while the thumb stays within the
            // paddings. For w=200, h=40, no padding and a square thumb: the thumb is 40 wide, the
            // track runs from x=20 to 180, and progress 50 of 100 puts the fill end at 100 and the
            // thumb at 80..120.
            trackRect.set(0, 0,
                    w - getPaddingLeft() - getPaddingRight() - thumbWidth,
                    trackThickness);
            trackRect.offsetTo(getPaddingLeft() + thumbWidth / 2, (h - trackThickness) / 2);
            progressRect.set(trackRect);
            progressRect.right = (int) (trackRect.left + trackRect.width() * scale);
            thumbRect.set(0, 0, thumbWidth, thumbHeight);
            thumbRect.offsetTo(progressRect.right - thumbWidth / 2, (h - thumbRect.height()) / 2);
        } else {
            int thumbWidth = w - getPaddingLeft() - getPaddingRight();
            final int thumbHeight;
            if (thumbDrawable != null) {
                thumbHeight = (int) ((float) thumbDrawable.getIntrinsicHeight()
                        / thumbDrawable.getIntrinsicWidth()
                        * thumbWidth);
            } else {
                thumbHeight = thumbWidth;
            }
            trackRect.set(0, 0,
                    trackThickness,
                    h - getPaddingTop() - getPaddingBottom() - thumbHeight);
            trackRect.offsetTo((w - trackThickness) / 2, getPaddingTop() + thumbHeight / 2);
            progressRect.set(trackRect);
            // Vertical fill grows upward from the track bottom, and the thumb is centred on the
            // fill's top edge.
            progressRect.top = (int) (trackRect.bottom - trackRect.height() * scale);
            thumbRect.set(0, 0, thumbWidth, thumbHeight);
            thumbRect.offsetTo((w - thumbRect.width()) / 2, progressRect.top - thumbHeight / 2);
        }
    }

    public SeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = getResources().obtainAttributes(attrs,
                StyleableAttrs.SeekBar2);
        thumbDrawable = array.getDrawable(StyleableAttrs.SeekBar2_thumb);
        progressDrawable = array.getDrawable(StyleableAttrs.SeekBar2_progressDrawable);
        progress = array.getInt(StyleableAttrs.SeekBar2_progress, progress);
        trackThickness = array.getDimensionPixelOffset(StyleableAttrs.SeekBar2_trackThickness, trackThickness);
        max = array.getInt(StyleableAttrs.SeekBar2_max, max);
        vertical = array.getBoolean(StyleableAttrs.SeekBar2_vertical, vertical);
        showTicks = array.getBoolean(StyleableAttrs.SeekBar2_showTicks, showTicks);
        array.recycle();
        setEnabled(isEnabled());
    }

    private String getText() {
        // Maps progress linearly onto startValue..endValue. There is no label when both ends are
        // zero or the range is empty. With -10..10 and progress 75 of 100, the value is -10 +
        // 20*0.75 = 5, shown as +5; zero and negative values get no plus sign.
        if (startValue == 0 && endValue == 0) return null;
        if (startValue >= endValue) {
            return null;
        }
        int value = (int) (startValue + (endValue - startValue) * ((float) progress / max));
        return value > 0 ? "+" + value : String.valueOf(value);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Reports this view's own pressed flag, set by setPressed below, which drawText reads.
     */
    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTicks(canvas);

        drawProgress(canvas);

        drawThumb(canvas);

        drawText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutTrack(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press stops any running progress animation, so it does not fight the drag.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            setPressed(true);
            if (listener != null) {
                listener.onStartTrackingTouch(this);
            }
            handleTouchDown(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // When the move is too small to change progress, returning here keeps the previous
            // reference point, so small moves add up.
            if (!handleTouchMove(event.getX() - touchPoint.x, event.getY() - touchPoint.y)) {
                return true;
            }
        } else {
            // Up, cancel and any other action end tracking, and the reference point is not
            // updated.
            setPressed(false);
            if (listener != null) {
                listener.onStopTrackingTouch(this);
            }
            return true;
        }
        // Sets the reference point for the next move: the down position, or the position of the
        // last move that changed progress.
        touchPoint.set(event.getX(), event.getY());
        return true;
    }

    public void setMax(int max) {
        // Values below 1 fall back to 100, so a max set here is never zero.
        if (max < 1) {
            max = 100;
        }
        if (this.max != max) {
            this.max = max;
            // Progress is clamped directly, with no listener callback.
            if (progress > max) {
                progress = max;
            }
            layoutTrack(getWidth(), getHeight());
            invalidate();
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar2 seekBar);

        void onStopTrackingTouch(SeekBar2 seekBar);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    public void setProgress(int p) {
        setProgressAnimated(p, false);
    }

    public void setProgressAnimated(int value, boolean force) {
        // With force set, the bar animates from the current value to the new one over 800ms, but
        // only after a non-animated update has happened. Otherwise, and whenever force is false,
        // any running animation is cancelled and the value is set at once.
        if (force && !animationSkipped) {
            if (progressAnimator != null && (progressAnimator.isRunning()
                    || progressAnimator.isStarted())) {
                progressAnimator.cancel();
            }
            // ObjectAnimator finds setProgressInner through reflection, by the property name
            // progressInner; @Keep stops code shrinking from removing or renaming that method.
            progressAnimator = ObjectAnimator.ofInt(this, "progressInner", progress, value);
            progressAnimator.setDuration(800);
            progressAnimator.start();
        } else {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            animationSkipped = false;
            setProgressValue(value, false);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        invalidate();
    }

    @Keep
    public void setProgressInner(int value) {
        setProgressValue(value, false);
    }

    public void setThumb(Drawable drawable) {
        this.thumbDrawable = drawable;
        // A new thumb can have a different aspect ratio, which changes the track and thumb
        // geometry, so layout is redone. A new progress drawable only needs a redraw.
        layoutTrack(getWidth(), getHeight());
        invalidate();
    }

}
