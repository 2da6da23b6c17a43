/*
 * Adapter base that keeps a table of per-position offsets, built from sizes that subclasses report
 * for each view type. On attach it registers an observer that turns every data notification into
 * rebuild, which picks a grid or a linear mapper from the RecyclerView's layout manager and fills
 * the table. The linear mapper sums sizes item by item, while the grid mapper groups items into
 * rows by span and advances by each row's largest size. After detach, or without a supported
 * layout manager, the mapper stays null.
 */
package app.ui.adapter2;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PositionMappingAdapter extends RecyclerView.Adapter {

    private RecyclerView recyclerView;
    private PositionMapper mapper;

    private final RecyclerView.AdapterDataObserver dataObserver = new ItemRangeObserver() {

        @Override
        public void onChanged() {
            rebuild();
        }

    };

    /**
     * The old mapper is dropped first so that an early return below leaves null rather than stale
     * offsets; if the layout manager is not yet set at attach time, no table exists until the next
     * data notification.
     */
    private void rebuild() {
        if (null != mapper) {
            mapper = null;
        }

        RecyclerView recyclerView = this.recyclerView;
        if (null == recyclerView) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        PositionMapper mapper;

        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first or grids
        // would get linear offsets.
        if (layoutManager instanceof GridLayoutManager) {
            mapper = new GridPositionMapper(recyclerView, ((GridLayoutManager) layoutManager), this);
        } else if (layoutManager instanceof LinearLayoutManager) {
            mapper = new LinearPositionMapper(recyclerView, ((LinearLayoutManager) layoutManager), this);
        } else {
            return;
        }

        this.mapper = mapper;
        mapper.computeOffsets();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(dataObserver);
        this.recyclerView = recyclerView;
        this.rebuild();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        this.recyclerView = null;
    }

    /**
     * Gives the size used for every item of a view type; computeOffsets asks for it once per type
     * in each pass.
     */
    protected abstract int getSpanSize(int viewType);

    public abstract static class PositionMapper {

        protected final RecyclerView recyclerView;
        protected final LinearLayoutManager layoutManager;
        protected final PositionMappingAdapter adapter;

        /**
         * offsets[i] holds the running total before item i, or at the start of its row in a grid;
         * after a pass runningTotal is the sum over all items or rows.
         */
        protected int[] offsets;
        protected int runningTotal;

        public PositionMapper(
                @NonNull RecyclerView recyclerView,
                @NonNull LinearLayoutManager layoutManager,
                @NonNull PositionMappingAdapter adapter
                             ) {
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.adapter = adapter;
        }

        final void computeOffsets() {
            final int count = adapter.getItemCount();
            // An empty adapter gives an empty table and a total of 0, and assignOffset is never
            // called.
            this.offsets = new int[count];
            this.runningTotal = 0;

            // caches the size reported for each view type
            SparseIntArray typeSpans = new SparseIntArray();

            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);

                // indexOfKey tells a cached zero apart from a missing key, which get would both
                // return as 0. Example: types A, B, A call getSpanSize for A and B only.
                int index = typeSpans.indexOfKey(type);
                int typeSpan;
                if (index >= 0) {
                    typeSpan = typeSpans.valueAt(index);
                } else {
                    typeSpan = adapter.getSpanSize(type);
                    typeSpans.put(type, typeSpan);
                }

                assignOffset(i, type, count, typeSpan);
            }
        }

        protected abstract void assignOffset(int position, int type, int count, int typeSpan);

    }

    private static class GridPositionMapper extends PositionMapper {

        private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
        private final int spanCount;

        /**
         * Row state is not reset by computeOffsets; rebuild creates a fresh mapper every time, so
         * each pass starts from zero.
         */
        private int usedSpan;
        private int rowHeight;

        public GridPositionMapper(
                @NonNull RecyclerView recyclerView,
                @NonNull GridLayoutManager layoutManager,
                @NonNull PositionMappingAdapter adapter
                                 ) {
            super(recyclerView, layoutManager, adapter);
            this.spanCount = layoutManager.getSpanCount();
            this.spanSizeLookup = layoutManager.getSpanSizeLookup();
        }

        @Override
        public void assignOffset(int position, int type, int count, int typeSpan) {
            // Without a lookup, each item takes one span.
            int span = null == spanSizeLookup ? 1 : spanSizeLookup.getSpanSize(position);
            // Row overflow: the item opens a new row and the total grows by the height of the
            // closed row. Example: spanCount 3, spans 2,2 gives offsets 0 and the first row's height.
            if (usedSpan + span > spanCount) {
                usedSpan = span;
                runningTotal += rowHeight;
                rowHeight = typeSpan;
                offsets[position] = runningTotal;
            } else {
                usedSpan += span;
                rowHeight = Math.max(rowHeight, typeSpan);
                offsets[position] = runningTotal;
            }

            // This closes the last open row. Example: spanCount 2 and three span-1 items of size
            // 10 give offsets 0, 0 and 10, and a total of 20.
            if (position == count - 1 && usedSpan > 0) {
                runningTotal += rowHeight;
            }
        }

    }

    private static class LinearPositionMapper extends PositionMapper {

        public LinearPositionMapper(
                @NonNull RecyclerView recyclerView,
                @NonNull LinearLayoutManager layoutManager,
                @NonNull PositionMappingAdapter adapter
                                   ) {
            super(recyclerView, layoutManager, adapter);
        }

        @Override
        protected void assignOffset(int position, int type, int count, int typeSpan) {
            // Example: sizes 4, 6 and 4 give offsets 0, 4 and 10, and a total of 14.
            offsets[position] = runningTotal;
            runningTotal += typeSpan;
        }
    }

}
