/*
 * RecyclerView adapter base that reserves position 0 for an optional header view and shifts
 * content items down by one. Subclasses count, create and bind only content items. View type 0
 * marks the header, and the layout hooks make the header row span the full width in grid and
 * staggered layouts.
 */
package ui.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderHolder> {

    /**
     * When null, positions map one-to-one to content items and view type 0 is never produced.
     */
    private View headerView;

    public int getRealPosition(HeaderHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 3 maps to content index 2.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? getContentItemCount() : getContentItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            // Content items always report view type 1, which is the type createContentViewHolder
            // receives.
            return 1;
        }
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }
        bindContentItem(holder, getRealPosition(holder));
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single headerView, so only one header row exists.
        if (headerView == null || viewType != 0) {
            return createContentViewHolder(parent, viewType);
        }
        return new HeaderHolder(headerView);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a lookup, and it replaces any lookup previously set on
        // that manager.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // In a GridLayoutManager the header row takes the whole span count, while every
            // content item takes a single span.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == 0) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(HeaderHolder holder) {
        setHeaderFullSpan(holder);
    }

    // In a staggered grid the header at position 0, when set, spans all columns.
    public void setHeaderFullSpan(HeaderHolder holder) {
        // Runs the adapter's default attach handling. onViewAttachedToWindow delegates here
        // instead of calling it itself.
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Every other holder is set to not full span, so holders at other positions never keep
            // a full span from an earlier binding.
            p.setFullSpan(headerView != null && holder.getLayoutPosition() == 0);
        }
    }

    protected abstract int getContentItemCount();

    /**
     * position is the content index, already corrected for the header.
     */
    public abstract void bindContentItem(HeaderHolder holder, int position);

    public abstract HeaderHolder createContentViewHolder(ViewGroup parent, int viewType);

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
