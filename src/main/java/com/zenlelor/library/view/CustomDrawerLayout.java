/*
 * DrawerLayout that, while the start drawer is open, lets children keep small horizontal moves
 * instead of intercepting them. Closed-drawer behaviour is unchanged.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {

    private int touchSlop;
    private float downX;

    private void initTouchSlop(Context context) {
        // Double the scaledTouchSlop value
        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 2F);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTouchSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDrawerOpen(Gravity.START)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    return super.onInterceptTouchEvent(ev);

                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getX();
                    // Only horizontal distance from the down point counts, so a mostly vertical
                    // drag also stays with the children while deltaX is small.
                    float deltaX = Math.abs(curX - downX);

                    // With a platform slop of 8 the threshold is 16. A 10px horizontal move
                    // returns false, while a 20px move goes to DrawerLayout's own check.
                    if (deltaX > touchSlop) {
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        return false;
                    }

                default:
                    return super.onInterceptTouchEvent(ev);
            }
        }

        // With the start drawer closed, the default interception applies to every event.
        return super.onInterceptTouchEvent(ev);
    }
}
