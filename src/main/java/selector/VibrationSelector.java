/*
 * Keeps one selected index among item views looked up by id and shows it through the state
 * provider, which is told for every item whether it is the selected one. A click on an item goes
 * through the optional listener, and the listener decides whether the selection moves.
 */
package selector;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A single choice among item views found by id in a container: a tap selects the tapped item
 * (when the click listener agrees) and the state provider shows the selection.
 */
public class VibrationSelector implements View.OnClickListener {
    private final VibrationStateProvider stateProvider;
    private final List<View> itemViews = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * -1 means no selection; no item has that index, so every item shows as unselected.
     */
    private int selectedIndex = -1;

    public VibrationSelector(VibrationStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    /**
     * Replaces any earlier items. An id missing from the container makes findViewById return null,
     * and setting its click listener then throws.
     */
    public void setup(View container, int... itemIds) {
        itemViews.clear();
        for (int id : itemIds) {
            View item = container.findViewById(id);
            item.setOnClickListener(this);
            itemViews.add(item);
        }
        // Reapplies the stored index so the new views show the selection kept from before.
        setSelectedIndex(selectedIndex);
    }

    public List<View> getItemViews() {
        return itemViews;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The index is not range-checked; a value outside the items leaves every item unselected.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < itemViews.size(); i++) {
            stateProvider.setSelected(itemViews.get(i), i == index);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // indexOf returns -1 for a view that is not in the list, and selecting that clears the
        // selection.
        int index = itemViews.indexOf(v);
        // With no listener every click selects; otherwise the listener's answer decides.
        if (itemClickListener == null || itemClickListener.onItemClick(v, index)) {
            setSelectedIndex(index);
        }
    }
}
