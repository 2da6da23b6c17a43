/*
 * Base RecyclerView adapter that holds a list of items, binds each one through an abstract holder
 * and forwards holder clicks to a single ItemClickListener. setItems stores the list and calls
 * notifyDataSetChanged, which reaches the superclass's position-mapping observer, and then runs
 * the onDataChanged hook. Binding goes through bindItem or bindItemWithPayloads, where a "state"
 * payload refreshes only a holder's extras.
 */
package app.ui.adapter2;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.listener.ItemClickListener;
import app.util.ActionChain;

public abstract class BaseItemAdapter extends PositionMappingAdapter {

    protected final LayoutInflater inflater;
    protected List items;
    protected ItemClickListener listener;

    private final Point invalidSize;

    public BaseItemAdapter(@NonNull LayoutInflater inflater) {
        this.inflater = inflater;
        this.invalidSize = new Point(-1, -1);
    }

    /**
     * Every view type reports size zero here, so the superclass mapper yields all-zero offsets
     * unless a subclass overrides this.
     */
    @Override
    protected int getSpanSize(int viewType) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return ActionChain.size(items);
    }

    public void bindItem(BaseItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * A "state" payload reruns only onBindExtras on the item already bound; any other payload
     * list, empty included, falls through to RecyclerView's default, which calls the two-argument
     * onBindViewHolder and so does a full bindItem.
     */
    public void bindItemWithPayloads(BaseItemHolder holder, int position, @NonNull List payloads) {
        if (payloads.contains("state")) {
            holder.onBindExtras();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    protected void dispatchClick(Object item, View view, int position) {
        if (null != listener) {
            listener.onItemClick(item, view, position);
        }
    }

    protected void onDataChanged() {

    }

    /**
     * Keeps the caller's list reference rather than a copy; notifyDataSetChanged reaches
     * registered observers synchronously, so the offset rebuild finishes before onDataChanged
     * runs.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
        onDataChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindItemWithPayloads((BaseItemHolder) holder, position, payloads);
    }

    /**
     * Holder that records its bound item so clicks can report it; the whole item view is the click
     * target unless a subclass changes that.
     */
    public abstract static class BaseItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public Object item;
        private final BaseItemAdapter adapter;

        public BaseItemHolder(@NonNull BaseItemAdapter adapter, @NonNull View view) {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(this);
        }

        /**
         * The item is stored first so that onBindItem, onBindExtras and later clicks all see the
         * same object.
         */
        public final void bind(Object item) {
            this.item = item;
            onBindItem(item);
            onBindExtras();
        }

        public abstract void onBindItem(Object object);

        public abstract void onBindExtras();

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder has no bound
            // position, and that value is passed on unchanged.
            adapter.dispatchClick(item, v, getAdapterPosition());
        }

    }

}
