/*
 * RecyclerView that claims each gesture from its parent on touch down. Once the finger moves past
 * the touch slop mostly vertically, it hands the gesture back, so a parent can scroll vertically
 * while horizontal drags stay here.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class BorderRecyclerView extends RecyclerView {

    private int downX;
    private int downY;
    private int touchSlop;

    public BorderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = (int) Math.abs(downX - ev.getX());
            int moveY = (int) Math.abs(downY - ev.getY());

            // With a slop of 8, a down at (100,100) followed by a move to (103,115) gives moveX 3
            // and moveY 15, so the parent may intercept again.
            if (moveX > touchSlop || moveY > touchSlop) {
                // Let the parent take over vertical drags
                if (moveY > moveX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // After this reset, later moves in the same gesture measure their distance from
                // the point where the slop was passed.
                downX = (int) ev.getX();
                downY = (int) ev.getY();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
