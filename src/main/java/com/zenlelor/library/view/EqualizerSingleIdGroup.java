/*
 * A single-choice group keyed by ids instead of positions. Items are collected as tagged views or
 * loose TextViews after inflation, and each item implementing ItemIdHolder supplies its own id. A
 * click looks up the clicked view's id and lets an optional listener veto it. It then marks
 * selected exactly the holder items carrying that id and reports the view and id. selectedIndex
 * stores an id, not a list position.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import edge.ItemIdHolder;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSingleIdGroup extends ConstraintLayout implements View.OnClickListener {
    private final List<View> items = new ArrayList<>();
    private SingleIdGroupListener listener;
    private int selectedIndex = -1;

    public EqualizerSingleIdGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected()) {
            return;
        }
        // An item without ItemIdHolder gives -1, and the loop below never changes the state of
        // such items.
        int index = findItemId(v);
        if (listener != null && listener.onBeforeSelect(this, index)) { return; }

        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            if (item instanceof ItemIdHolder) {
                item.setSelected(index == ((ItemIdHolder) item).getItemId());
            }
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

    public void setOnSingleSelectListener(SingleIdGroupListener listener) {
        this.listener = listener;
    }

    public void setSelectId(int id) {
        // Only ItemIdHolder items change. If several share the id, all of them become selected.
        if (selectedIndex != id) {
            selectedIndex = id;

            for (int i = 0; i < items.size(); i++) {
                final View item = items.get(i);
                if (item instanceof ItemIdHolder) {
                    item.setSelected(id == ((ItemIdHolder) item).getItemId());
                }
            }
        }
    }

    /**
     * Selects by list position 0 and stores that item's id in selectedIndex.
     */
    public void selectFirst() {
        // Unlike the id loops, the loop below marks position 0 even when it is not a holder; in
        // that case firstId is -1, so the early return never fires.
        final int firstId = items.isEmpty() ? -1 : findItemId(items.get(0));
        if (firstId != -1 && selectedIndex == firstId) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final View view = items.get(i);
            view.setSelected(i == 0);
        }
        selectedIndex = firstId;
    }

    /**
     * Matches by identity and stops at the first match. It returns -1 when the view is absent or
     * is not an ItemIdHolder.
     */
    private int findItemId(View v) {
        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            if (item == v) {
                if (item instanceof ItemIdHolder) {
                    return ((ItemIdHolder) item).getItemId();
                }
                break;
            }
        }
        return -1;
    }

    private void collectItems(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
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

    public interface SingleIdGroupListener {

        void onItemSelected(View v, int id);

        boolean onBeforeSelect(EqualizerSingleIdGroup v, int id);
    }
}
