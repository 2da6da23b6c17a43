/*
 * Acts as a single-choice group. After inflation it gathers the TextViews in its hierarchy, depth
 * first, as items and becomes their click listener. A click selects the item at that position,
 * deselects the rest and reports the position to a SingleGroupListener, which may veto the change
 * first through onBeforeSelect. Clicks within 200 ms of the last handled one are dropped. Unless
 * mode is 1, a width change resizes the items after layout and sets their top and bottom margins
 * in groups of four.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ScreenUtils;

import app.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;
import app.util.DensityUtil;
import app.util.ViewUtils;

public class EqualizerSingleGroup extends ConstraintLayout implements View.OnClickListener {
    private final List<View> items;
    private SingleGroupListener listener;
    private long lastClickTime;
    private int selectedIndex = -1;
    private int mode;
    private int gapSize;
    private float baseDivisor;
    private int lastWidth;

    public EqualizerSingleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        final TypedArray typedArray = resources.obtainAttributes(attrs, StyleableAttrs.EqualizerSingleGroup);
        if (typedArray != null) {
            final int mode = typedArray.getInt(StyleableAttrs.EqualizerSingleGroup_mode, 0);
            this.mode = mode;
            // Defaults are mode 0, divisor 6 and gapSize 0. A nonzero gapSize switches layoutItem
            // to its simpler margin scheme.
            float baseDivisor = typedArray.getFloat(StyleableAttrs.EqualizerSingleGroup_baseDivisor, 6);
            this.baseDivisor = baseDivisor;

            this.gapSize = typedArray.getDimensionPixelSize(StyleableAttrs.EqualizerSingleGroup_gapSize, 0);

            typedArray.recycle();
        }
        items = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Tapping the current item does nothing and does not restart the 200 ms window.
        if (v.isSelected()) {
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime <= 200) {
            return;
        }
        int index = indexOf(v);
        // A veto cancels the change but still stamps the click time, so a vetoed tap also starts
        // the 200 ms window.
        if (listener != null && listener.onBeforeSelect(this, index)) { lastClickTime = SystemClock.elapsedRealtime(); return; }

        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            item.setSelected(i == index);
        }
        selectedIndex = index;
        if (listener != null) {
            listener.onItemSelected(this, index);
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        items.clear();
        collectItems(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real width change triggers the pass. The new width w is captured for the deferred
        // run, and mode 1 leaves the items' own layout params untouched.
        if (lastWidth != w) { lastWidth = w; if (mode != 1) ViewUtils.runAfterLayout(this, new Runnable() { @Override public void run() {
            for (int i = 0; i < items.size(); i++) {
                final View item = items.get(i);
                layoutItem(item, w, i);
            }
        }});}
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            item.setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(SingleGroupListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int index) {
        // This path skips the listener and the debounce; an index outside the list deselects every
        // item.
        if (selectedIndex != index) {
            selectedIndex = index;

            for (int i = 0; i < items.size(); i++) {
                final View item = items.get(i);
                item.setSelected(index == i);
            }
        }
    }

    private int indexOf(View v) {
        for (int i = 0; i < items.size(); i++) {
            final View view = items.get(i);
            if (view == v) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Portrait example with w = 1000 px, baseDivisor 6 and density 2: dChild = 250 and ww =
     * 250*4.8/6 = 200, which is under the 232 px cap. minGap = 41.7 is capped to 16, so on a
     * screen wider than 330 dp edge = 40.
     */
    private void layoutItem(View item, int w, int index) {
        final Context context = item.getContext();
        float dChild = w / 4.0f;
        float ww = dChild * (ScreenUtils.isLandscape(context) ? 4.6f : 4.8f) / baseDivisor;
        final float maxW = DensityUtil.dpToPx(context, 116.0f);
        if (ww > maxW) { ww = maxW; }
        final int minMargin = DensityUtil.dpToPx(context, 8.0f);
        float minGap = dChild / 6.0f;
        if (minGap > minMargin) { minGap = minMargin; }
        final int edge;
        if (ScreenUtils.getScreenWidthDp(context) <= 330) {
            edge = (int) (minGap * 1);
        } else {
            edge = (int) (minGap * 2.5);
        }
        final ViewGroup.LayoutParams lp = item.getLayoutParams();
        // Constraint params are copied fresh from the current ones so constraints are kept while
        // width and margins change; params of other containers are changed in place.
        final MarginLayoutParams mlp = lp instanceof ConstraintLayout.LayoutParams
                ? new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) lp)
                : (MarginLayoutParams) lp;
        mlp.width = (int) ww;
        // With a gapSize, only item 4 gets a top margin. Otherwise items 0, 4, 8 and so on get
        // edge on top, and item 4 also gets it at the bottom. Other margins keep their values.
        if (gapSize != 0) {
            if (index == 4) { mlp.topMargin = gapSize; }
        } else if (index % 4 == 0) {
            mlp.topMargin = edge;
            if (index / 4 == 1) {
                mlp.bottomMargin = edge; // 底部补偿
            }
        }
        item.setLayoutParams(mlp);
    }

    /**
     * Depth first: a nested group's TextViews come before later siblings, and leaves that are not
     * TextViews are ignored.
     */
    private void collectItems(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            } else if (child instanceof TextView) {
                child.setOnClickListener(this);
                items.add(child);
            }
        }
    }

    /**
     * onBeforeSelect runs first, and returning true vetoes the change. onItemSelected reports the
     * new position after the items' states are updated.
     */
    public interface SingleGroupListener {

        void onItemSelected(EqualizerSingleGroup v, int index);

        boolean onBeforeSelect(EqualizerSingleGroup v, int i);
    }
}
