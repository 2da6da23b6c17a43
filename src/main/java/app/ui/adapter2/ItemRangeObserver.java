/*
 * Funnels each range notification (insert, remove, move and change) into onChanged, so a subclass
 * can react to any adapter update by overriding that one method.
 */
package app.ui.adapter2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemRangeObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

}
