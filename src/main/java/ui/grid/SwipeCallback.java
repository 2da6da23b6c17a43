/*
 * ItemTouchHelper callback that lets items be dragged within the list and notifies the adapter and
 * view holders through MoveDismissListener and SelectionListener. onSwiped only marks a pending
 * dismissal, and clearView delivers it when the interaction ends. Drag directions come from the
 * layout manager, and a DragFilter can lock individual positions.
 */
package ui.grid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SwipeCallback extends ItemTouchHelper.Callback {

    private final DragFilter filter;
    private boolean swipeEnabled = true;
    /**
     * Set by onSwiped and consumed by clearView, which clears it whether or not the dismissal is
     * delivered.
     */
    private boolean dismissPending;
    private int dragFlags;

    public SwipeCallback(DragFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        dismissPending = true;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, counts as a start. The matching end comes from
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SelectionListener) {
                ((SelectionListener) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SelectionListener) {
            ((SelectionListener) viewHolder).onDragEnd();
        }
        // onItemDismiss is called only when a swipe ended the interaction, with the holder's
        // current adapter position, skipped if that is NO_POSITION.
        boolean dismiss = dismissPending;
        // Cleared before delivery so the next interaction starts without a pending dismissal.
        dismissPending = false;
        if (dismiss && recyclerView.getAdapter() instanceof MoveDismissListener
                && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            ((MoveDismissListener) recyclerView.getAdapter()).onItemDismiss(viewHolder.getAdapterPosition());
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is off, so a drag starts only when ItemTouchHelper.startDrag is
        // called for a holder.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Positions the filter rejects get no movement flags, so they cannot be picked up. The
        // position passed in may be NO_POSITION.
        if (filter != null && !filter.isDraggable(viewHolder.getAdapterPosition())) {
            return 0;
        }
        int dragFlags = this.dragFlags;
        // The field's value is used when it is non-zero. Otherwise grids get all four directions
        // and other layouts get only up and down.
        if (dragFlags == 0) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moves between different view types, such as a header and a content item, are refused.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof MoveDismissListener) {
            ((MoveDismissListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        if (recyclerView.getAdapter() != null) {
            // The adapter is notified after the superclass handling, using the holders' current
            // adapter positions.
            recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
    }

    public interface DragFilter {

        /**
         * Receives the holder's adapter position exactly as getMovementFlags reads it.
         */
        boolean isDraggable(int position);
    }
}
