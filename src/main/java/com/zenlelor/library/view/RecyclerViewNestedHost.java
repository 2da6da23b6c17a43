/*
 * Splits a drag between this view's content and a parent RecyclerView: mostly horizontal moves are
 * kept from the parent, and mostly vertical ones are released to it. Events are only observed on
 * their way through onInterceptTouchEvent and are never consumed here. With no parent set, it
 * behaves as a plain FrameLayout.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewNestedHost extends FrameLayout {

    private RecyclerView parentRecyclerView;
    private float downX;
    private float downY;

    public RecyclerViewNestedHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setParentRecyclerView(RecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
    }

    private void handleTouch(MotionEvent event) {
        if (parentRecyclerView != null) {
            // A new gesture blocks the parent until the direction is known. It also records the
            // start point that later moves are measured from.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                parentRecyclerView.requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Compares total travel since the down event, not the last step. For example, dx
                // 30 and dy 10 keep the parent out, while dx 10 and dy 30 let it intercept.
                boolean disallowIntercept = Math.abs(event.getX() - downX) > Math.abs(
                        event.getY() - downY);
                parentRecyclerView.requestDisallowInterceptTouchEvent(disallowIntercept);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Ending the gesture clears the block, so the next gesture starts with the parent
                // free to intercept.
                parentRecyclerView.requestDisallowInterceptTouchEvent(false);
            }
        }
    }
}
