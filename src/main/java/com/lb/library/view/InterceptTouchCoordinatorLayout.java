/*
 * Lets a caller switch off this CoordinatorLayout's own touch handling. While the flag set through
 * setInterceptTouchEvent is true, both touch callbacks return false without reaching the
 * superclass, so this layout neither intercepts nor consumes events.
 */
package com.lb.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 可屏蔽触摸事件处理的CoordinatorLayout
 */
public class InterceptTouchCoordinatorLayout extends CoordinatorLayout {

    private boolean touchBlocked = false;

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            // Skipping super also keeps CoordinatorLayout from offering the event to its
            // children's behaviors for interception.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置拦截触摸事件
     */
    public void setInterceptTouchEvent(boolean value) {
        touchBlocked = value;
    }
}
