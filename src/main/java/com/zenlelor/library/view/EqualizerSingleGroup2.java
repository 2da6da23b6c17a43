/*
 * A single-choice group with no debounce or sizing. After inflation it collects views tagged
 * "SelectItem" and loose TextViews as items and handles their clicks. A click marks only the
 * clicked item selected and reports that view and its position to an optional
 * SingleGroup2Listener, which can veto first. setSelectIndex and selectFirst change selection
 * without calling the listener.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSingleGroup2 extends ConstraintLayout implements View.OnClickListener {
    private final List<View> items = new ArrayList<>();
    private SingleGroup2Listener listener;
    private int selectedIndex = -1;

    public EqualizerSingleGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }
        int index = indexOf(v);
        // A veto leaves every item's state and selectedIndex unchanged.
        if (listener != null && listener.onBeforeSelect(this, index)) { return; }

        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            item.setSelected(i == index);
        }
        selectedIndex = index;
        if (listener != null) {
            listener.onItemSelected(v, index);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        items.clear();
        collectItems(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            item.setEnabled(enabled);
        }
    }

    public void setOnSingleSelectListener(SingleGroup2Listener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;

            for (int i = 0; i < items.size(); i++) {
                final View item = items.get(i);
                item.setSelected(index == i);
            }
        }
    }

    public void selectFirst() {
        // This returns early only when position 0 is already recorded; with no items it still sets
        // selectedIndex to 0.
        if (selectedIndex == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final View view = items.get(i);
            view.setSelected(i == 0);
        }
        selectedIndex = 0;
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

    private void collectItems(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The tag check comes before the ViewGroup check, so a tagged container becomes one
            // clickable item and its children are not searched.
            if ("SelectItem".equals(child.getTag())) {
                child.setOnClickListener(this);
                items.add(child);
            } else if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            } else if (child instanceof TextView) {
                child.setOnClickListener(this);
                items.add(child);
            }
        }
    }

    /**
     * onBeforeSelect may veto by returning true. onItemSelected receives the clicked view rather
     * than the group.
     */
    public interface SingleGroup2Listener {

        void onItemSelected(View v, int index);

        boolean onBeforeSelect(EqualizerSingleGroup2 v, int i);
    }
}
