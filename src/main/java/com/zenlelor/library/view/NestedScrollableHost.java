/*
 * Settles touch gestures between its single child and the nearest ancestor ViewPager2, so a child
 * that scrolls along the pager's axis gets first claim. On every intercepted event handleTouch
 * finds the pager, checks whether the child can scroll along the pager's orientation at all, and
 * toggles the parent's permission to intercept. The host itself never intercepts beyond the
 * FrameLayout default.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.
 * <p>
 * This solution has limitations when using multiple levels of nested scrollable elements
 * (e.g. a horizontal RecyclerView in a vertical RecyclerView in a horizontal ViewPager2).
 */
public final class NestedScrollableHost extends FrameLayout {
    private float downX;
    private float downY;
    private int touchSlop;

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canScrollInDirection(int orientation, float dx) {
        // A finger moving right (dx > 0) reveals content to the left, so the child is asked about
        // direction -1.
        int direction = -(int) Math.signum(dx);
        View child = getChild();
        if (child != null) {
            if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                return child.canScrollHorizontally(direction);
            } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
                return child.canScrollVertically(direction);
            }
        }
        return false;
    }

    private ViewPager2 getParentViewPager() {
        ViewParent v = getParent();
        // Walks up through View parents only; a parent that is not a View ends the search with
        // null.
        while (v != null && !(v instanceof ViewPager2)) {
            v = v.getParent() instanceof View ? v.getParent() : null;
        }
        return v instanceof ViewPager2 ? (ViewPager2) v : null;
    }

    // 定义一个方法来处理触摸事件
    private void handleTouch(MotionEvent ev) {
        ViewPager2 vp = getParentViewPager();
        if (vp != null) {
            int orientation = vp.getOrientation();
            // A child that cannot scroll either way along the pager's axis is left alone, so the
            // pager behaves as usual.
            if (canScrollInDirection(orientation, -1f)
                || canScrollInDirection(orientation, 1f)) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getX();
                    downY = ev.getY();
                    // Blocking interception at touch-down lets the child see the gesture before
                    // the pager decides.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    boolean isVpHor = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                    // Movement along the pager's axis counts at half weight, so it needs twice the
                    // slop and must clearly dominate before the child's claim is tested. Example:
                    // in a horizontal pager with dx 30 and dy 20 the scaled values are 15 and 20,
                    // so the gesture is treated as vertical and released to the parent.
                    float scaledDx = Math.abs(dx) * (isVpHor ? .5f : 1f);
                    float scaledDy = Math.abs(dy) * (isVpHor ? 1f : .5f);
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (isVpHor == (scaledDy > scaledDx)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            // Along the pager's axis the child keeps the gesture while it can
                            // still scroll that way; once it reaches its edge the pager may take
                            // over.
                            if (canScrollInDirection(orientation, isVpHor ? dx : dy)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 根据滑动方向决定是否允许父ViewPager2拦截
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
