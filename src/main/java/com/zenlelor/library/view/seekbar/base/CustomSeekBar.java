/*
 * Abstract horizontal seek bar that places a track in the vertical centre, inside its padding. It
 * maps touches along the track to an integer progress from 0 to max, and places a thumb square and
 * a larger focus square at the matching x. onSizeChanged builds trackRect and touchBounds. Both
 * setProgress paths and onTouchEvent end in updateThumbRects, so subclasses can draw from
 * trackRect, thumbRect and focusRect in the fixed background, progress, thumb order of onDraw. In
 * right-to-left locales progress runs from the right end, both when touches are read and when the
 * thumb is placed.
 */
package com.zenlelor.library.view.seekbar.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listener.OnCustomSeekBarChangeListener;

import app.util.DarkModeUtil;
import app.util.ScreenUtils;

/**
 * 自定义seekbar抽象类,同时支持RTL和LTR横向布局
 */
public abstract class CustomSeekBar extends View {
    /**
     * Track area in view pixels, set in onSizeChanged. All thumb and touch maths measure against
     * its left, right and width.
     */
    protected final Rect trackRect = new Rect();
    protected final Rect thumbRect = new Rect();
    protected final Rect focusRect = new Rect();
    /**
     * The track grown by 20 px on every side, so a press slightly off the thin bar still starts a
     * drag.
     */
    protected final RectF touchBounds = new RectF();
    /**
     * Upper progress bound. Progress maps linearly from 0 at one track end to max at the other,
     * and this class never assigns it.
     */
    protected int max;
    protected int progress;
    protected boolean dragging;
    /**
     * sidePadding, barHeight and thumbRadius feed the layout and thumb maths, but this class never
     * assigns them. They stay zero unless a subclass sets them before the first size change.
     */
    protected int sidePadding;
    protected int barHeight;
    protected int thumbRadius;
    protected int defaultSize;
    protected boolean doubleOri;
    protected int viewWidth;
    protected int viewHeight;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void drawBackground(Canvas canvas);

    protected abstract void drawProgress(Canvas canvas);

    protected abstract void drawThumb(Canvas canvas);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sent on every event, so a scrolling parent cannot take the gesture away while the user
        // drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, including AT_MOST, falls back to the full screen width and
        // a height of twice sidePadding plus 20.
        int deWidth = ScreenUtils.getScreenWidth(getContext());
        int deHeight = sidePadding * 2 + 20;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : deWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : deHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        int left = getPaddingLeft() + sidePadding;
        // Integer division centres the bar: with h 60 and barHeight 10, the track spans y 25 to
        // 35.
        int top = (viewHeight - barHeight) / 2;
        int right = viewWidth - getPaddingRight() - sidePadding;
        int bottom = top + barHeight;
        trackRect.set(left, top, right, bottom);
        touchBounds.set(trackRect.left - 20, trackRect.top - 20,
                trackRect.right + 20, trackRect.bottom + 20);
        // The thumb position depends on trackRect, so it must be recomputed after every size
        // change.
        updateThumbRects();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the gesture can go to other views.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the thumb starts a drag without moving it. A press elsewhere inside
                // touchBounds jumps progress to the touch x.
                if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
                    dragging = true;
                    invalidate();
                } else if (touchBounds.contains((int) event.getX(), (int) event.getY())) {
                    dragging = true;
                    setProgress(event.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setProgress(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger also ends the drag, so only a single-pointer gesture moves the
            // thumb.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragging) {
                    dragging = false;
                    invalidate();
                }
                break;
        }

        // After a down outside the bounds this returns false, so the view gets no further events
        // for that gesture.
        return dragging;
    }

    private void setProgress(float x) {
        int left = trackRect.left;
        // Clamping keeps x on the track, so progress stays within 0 to max even when the finger
        // leaves the bar.
        if (x < trackRect.left) {
            x = left;
        } else {
            int right = trackRect.right;
            if (x > right) {
                x = right;
            }
        }
        // Example with the track from 100 to 500 and max 100: x 200 gives 25 left-to-right, and
        // (500 - 200) / 400 * 100 = 75 right-to-left.
        if (DarkModeUtil.isRtl(getContext())) {
            progress = Math.round((trackRect.right - x) / trackRect.width() * max);
        } else {
            progress = Math.round((x - trackRect.left) / trackRect.width() * max);
        }
        updateThumbRects();
        invalidate();
    }

    /**
     * The value is stored without clamping, so a value outside 0 to max puts the thumb past the
     * end of the track.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        updateThumbRects();
        invalidate();
    }

    protected void updateThumbRects() {
        final float mid;
        if (DarkModeUtil.isRtl(getContext())) {
            // This is the inverse of the touch mapping. With track 100 to 500 and max 100,
            // progress 75 right-to-left gives 100 + 0.25 * 400 = 200.
            mid = trackRect.left + (1f - progress * 1f / max) * trackRect.width();
        } else {
            mid = trackRect.left + (progress * 1f / max) * trackRect.width();
        }
        final int x = (int) mid;
        final int y = trackRect.centerY();
        thumbRect.set(x - thumbRadius, y - thumbRadius, x + thumbRadius, y + thumbRadius);
        // focusRect is a square of half-size sidePadding around the same centre as the thumb.
        focusRect.set(x - sidePadding, y - sidePadding, x + sidePadding, y + sidePadding);
    }

    public void setOnCustomSeekBarChangeListener(OnCustomSeekBarChangeListener listener) {
    }

    /**
     * The flag is stored for subclasses, and the redraw lets them pick up the change.
     */
    public void setDoubleOri(boolean doubleOri) {
        this.doubleOri = doubleOri;
        invalidate();
    }
}
