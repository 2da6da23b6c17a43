/*
 * Adds a scroll-to-top to a linear layout manager: the list first jumps to its last item, then on
 * a posted pass smooth-scrolls back to position 0 with a scroller whose timing ignores distance.
 */
package com.zenlelor.library.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    private static class FixedTimeSmoothScroller extends LinearSmoothScroller {
        public FixedTimeSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Returns 1000 ms whatever dx is, so each timed scroll step lasts the same time
            // instead of scaling with distance.
            return 1000;
        }
    }

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 平滑滚动置顶
     */
    public void smoothScrollToTop(final RecyclerView recyclerView) {
        // Jumping to the end and then posting makes the smooth scroll start from the bottom, after
        // that jump has been laid out.
        scrollToPositionWithOffset(getItemCount() - 1, 0);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.SmoothScroller smoothScroller = new FixedTimeSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(0);
                startSmoothScroll(smoothScroller);
            }
        });
    }
}
