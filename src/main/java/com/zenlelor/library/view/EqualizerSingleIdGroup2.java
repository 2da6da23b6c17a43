/*
 * A LinearLayout group that selects by id. After inflation it collects tagged views and loose
 * TextViews as items. A click selects each ItemIdHolder item whose id matches the clicked one and
 * deselects the other holders. selectedId records that id, and setSelectId applies the same
 * matching from code.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import edge.ItemIdHolder;

import java.util.ArrayList;
import java.util.List;

public class EqualizerSingleIdGroup2 extends LinearLayout implements View.OnClickListener {
    private final List<View> items = new ArrayList<>();
    private int selectedId = -1;

    public EqualizerSingleIdGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Already-selected items ignore taps, so a click never clears the selection.
        if (v.isSelected()) {
            return;
        }
        // A plain TextView item gives -1 here, so the loop deselects each holder unless one
        // reports id -1.
        int id = findItemId(v);

        for (int i = 0; i < items.size(); i++) {
            final View item = items.get(i);
            if (item instanceof ItemIdHolder) {
                item.setSelected(id == ((ItemIdHolder) item).getItemId());
            }
        }
        selectedId = id;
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

    public void setOnSingleSelectListener(SingleIdGroup2Listener listener) {
    }

    public void setSelectId(int id) {
        // An equal id returns early, so repeating the current id does not refresh item states.
        if (selectedId != id) {
            selectedId = id;

            for (int i = 0; i < items.size(); i++) {
                final View item = items.get(i);
                if (item instanceof ItemIdHolder) {
                    item.setSelected(id == ((ItemIdHolder) item).getItemId());
                }
            }
        }
    }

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
            // A tagged container is taken as one item, and its children are not searched.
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

    public interface SingleIdGroup2Listener {
    }
}
