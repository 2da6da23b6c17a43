/*
 * LinearLayout that tracks each gesture and, while the layout is disabled, calls
 * ThemeListener.refresh at the end of a tap or a vertical drag. Every event still goes through
 * the normal dispatch afterwards.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import app.callback.ThemeListener;

public class CustomEnabledLinearLayout extends LinearLayout {

    private ThemeListener enableTipsListener;
    private float downX;
    private float downY;
    private int touchSlop = 50;
    private boolean moved = false;

    public CustomEnabledLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The handler is optional; without one, no tips are shown.
     */
    public void setShowEnableTips(ThemeListener listener) {
        this.enableTipsListener = listener;
    }

    public CustomEnabledLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // Recomputed on every move, so it reflects the latest position: true when
                    // vertical distance exceeds horizontal distance and the slop.
                    moved = dy > dx && dy > touchSlop;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Show the tips when a disabled layout is tapped or scrolled vertically
                    if (!isEnabled() && enableTipsListener != null &&
                            (moved || Math.abs(ev.getX() - downX) < 10 &&
                                    Math.abs(ev.getY() - downY) < 10)) {
                        // A tap is under 10px on both axes. Because && binds tighter than ||, the
                        // test reads as moved or tap.
                        enableTipsListener.refresh();
                    }
                    break;
            }
        } catch (IllegalArgumentException e) {
            // Do nothing
        }

        // Dispatch continues even when the tracking above threw IllegalArgumentException.
        return super.dispatchTouchEvent(ev);
    }
}
