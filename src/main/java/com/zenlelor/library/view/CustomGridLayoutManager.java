/*
 * GridLayoutManager whose horizontal scrolling can be switched off at runtime.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean horizontalScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * While false, canScrollHorizontally reports no horizontal scrolling, so RecyclerView will not
     * scroll this grid sideways; the flag starts true.
     */
    public void setHorizontalScrollEnabled(boolean enabled) {
        this.horizontalScrollEnabled = enabled;
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.horizontalScrollEnabled && super.canScrollHorizontally();
    }
}
