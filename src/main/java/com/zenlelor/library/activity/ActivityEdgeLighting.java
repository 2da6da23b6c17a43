/*
 * Shows the edge-lighting settings screen: a toolbar with an on/off SelectBox and a clear button,
 * plus a RecyclerView. The list's first row is the EdgeLightingController's root view, then one
 * row per stored EdgeEntity, then a final row that adds a new one. Edges are loaded from
 * EdgeDbManager on a background executor and handed to the adapter on the UI thread. Dragging
 * reorders them and saves the new order and colours off the UI thread. The editable flag, set by
 * onEnabledChanged, gates every click, drag and the clear action, and each rebind reflects it;
 * dialogs do the actual adding, renaming, recolouring, deleting and clearing.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.ButtonDialog;
import app.dialog2.ColorDialog;
import app.dialog2.EdgeRenameDialog;
import app.edge.ui.EdgeLightingController;
import app.edgeshape.ShapeModelFactory;
import app.eventbus2.Subscribe;
import app.callback.ThemeChangeEvent;
import app.database.EdgeDbManager;
import app.database.ExecutorUtils;
import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DoubleClickGuard;
import app.permission.PermissionChecker;
import app.ui.PresetNames;
import app.ui.SettingsManager;
import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.SelectorUtil;
import app.util.ViewUtils;
import app.window.ToolbarUtils;

import edge.EdgeColorManager;
import edge.EdgeWindow;

import ui.grid.HeaderAdapter;
import ui.grid.MoveDismissListener;
import ui.grid.SelectionListener;
import ui.grid.SwipeCallback;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityEdgeLightingIpad;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.SelectBox;
import com.prisario.base.activity.BaseDialogFragment;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityEdgeLighting extends BaseActivity implements SelectBox.OnSelectChangedListener {
    private EdgeAdapter adapter;
    private ImageView clearButton;
    private EdgeLightingController helper;
    /**
     * Posted when a drag ends to redraw the whole list; see RefreshRunnable.
     */
    private RefreshRunnable refreshTask;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView tipView;
    /**
     * Created on the thread that runs onViewCreated and used only to post refreshTask.
     */
    private Handler refreshHandler;
    /**
     * Mirrors the last onEnabledChanged value. It defaults to false, so nothing can be edited
     * before the first call.
     */
    private boolean editable;

    // footer row that adds a new edge color
    private class AddViewHolder extends HeaderAdapter.HeaderHolder implements View.OnClickListener {
        private View itemView;

        AddViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(this);
        }

        /**
         * Called on every bind, so the add row's enabled look follows editable after each
         * notifyDataSetChanged.
         */
        void updateState() {
            ViewUtils.setEnabledState(this.itemView, ActivityEdgeLighting.this.editable, null);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while not editable or when DoubleClickGuard reports a repeat. The
            // new entity is not stored here: it gets a preset brightness value and a name from
            // PresetNames based on the current edges, and is passed to ColorDialog in mode 0,
            // whereas existing rows use mode 1.
            if (ActivityEdgeLighting.this.editable && !DoubleClickGuard.isDoubleClick()) {
                EdgeEntity entity = new EdgeEntity();
                entity.setBrightness(-65536);
                entity.setColorName(PresetNames.generateUniqueName(ActivityEdgeLighting.this.adapter.getEdges()));
                BaseDialogFragment bd = ColorDialog.newInstance(entity, 0);
                bd.show(ActivityEdgeLighting.this.getSupportFragmentManager(), null);
            }
        }
    }

    // rows: header at 0, edges from 1, add row last
    private class EdgeAdapter extends RecyclerView.Adapter implements MoveDismissListener {
        private List<EdgeEntity> edges;
        private final LayoutInflater inflater;

        EdgeAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Null edges, before the first load finishes, count as zero, so the list still shows the
         * header and add rows.
         */
        public int getEdgeCount() {
            List<EdgeEntity> list = this.edges;
            return list == null ? 0 : list.size();
        }

        @Override
        public void onItemDismiss(final int position) {
        }

        public List<EdgeEntity> getEdges() {
            return this.edges;
        }

        /**
         * Keeps the given list itself rather than a copy; later drags reorder this same list in
         * place.
         */
        public void setEdges(List<EdgeEntity> edges) {
            this.edges = edges;
            notifyDataSetChanged();
        }

        /**
         * from and to are adapter positions, so list indices are one less because of the header at
         * position 0. These checks only reject positions outside 0 to getItemCount()-1. The drag
         * filter in onViewCreated keeps drags off the header and the add row. Example: dragging
         * the row at position 3 to position 2 swaps list indices 2 and 1.
         */
        @Override
        public void onItemMove(int from, int to) {
            List<EdgeEntity> list = this.edges;
            if (list == null || from <= -1) {
                return;
            }
            if (from >= getItemCount() || to <= -1) {
                return;
            }
            if (to >= getItemCount()) {
                return;
            }
            Collections.swap(this.edges, from - 1, to - 1);
            // The snapshot means the background save does not see later swaps of the list. Every
            // edge is renumbered through setThickness in list order starting at 1; for example,
            // three edges get 1, 2 and 3. The snapshot is then written as the sort order and
            // passed to EdgeColorManager.
            final List<EdgeEntity> copyList = new ArrayList<>(this.edges);
            int thickness = 0;
            for (EdgeEntity edge : copyList) {
                thickness++;
                edge.setThickness(thickness);
            }
            ExecutorUtils.execute(new Runnable() {
                @Override
                public void run() {
                    EdgeDbManager.getInstance().updateSort(copyList);
                    EdgeColorManager.getInstance().updateColors(copyList);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Adds two rows: the header at position 0 and the add row at the end. View types are 0
            // for the header, 1 for edges and 2 for the add row.
            return getEdgeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            if (position == getItemCount() - 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The theme is reapplied on every bind, header row included.
            ThemeApplier.getInstance().apply(holder.itemView);
            if (holder.getItemViewType() != 0) {
                if (holder.getItemViewType() == 2) {
                    ((AddViewHolder) holder).updateState();
                    return;
                }
                EdgeViewHolder viewHolder = (EdgeViewHolder) holder;
                List<EdgeEntity> list = this.edges;
                // Subtracting 1 skips the header. The index is also passed so bind can treat the
                // first two edges differently.
                int index = position - 1;
                viewHolder.bind(list.get(index), index);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // The header row reuses the controller's root view instead of inflating a layout,
                // so helper must exist before the adapter is attached.
                return new HeaderViewHolder(ActivityEdgeLighting.this.helper.getRootView());
            }
            if (viewType == 2) {
                return new AddViewHolder(this.inflater.inflate(LayoutIds.edgeAddItem, parent, false));
            }
            return new EdgeViewHolder(this.inflater.inflate(LayoutIds.edgeItem, parent, false));
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View item) {
            super(item);
        }
    }

    private class EdgeViewHolder extends HeaderAdapter.HeaderHolder implements SelectionListener, View.OnClickListener {
        EdgeEntity entity;
        View container;
        TextView titleView;
        ImageView editButton;
        ImageView deleteButton;

        EdgeViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(ViewIds.edgeColor);
            this.titleView = (TextView) itemView.findViewById(ViewIds.edgeName);
            this.editButton = (ImageView) itemView.findViewById(ViewIds.edgeEdit);
            this.deleteButton = (ImageView) itemView.findViewById(ViewIds.edgeDelete);
            this.titleView.setOnClickListener(this);
            this.container.setOnClickListener(this);
            this.editButton.setOnClickListener(this);
            this.deleteButton.setOnClickListener(this);
        }

        /**
         * Only the title and delete button are disabled here; swatch and edit taps are refused in
         * onClick instead.
         */
        void bind(EdgeEntity entity, int index) {
            this.entity = entity;
            this.titleView.setEnabled(ActivityEdgeLighting.this.editable);
            this.deleteButton.setEnabled(ActivityEdgeLighting.this.editable);
            // The swatch is a stroke drawable built from the entity's brightness value, passed
            // twice, and a 6 dp dimension.
            this.container.setBackground(ColorUtil.createStrokeDrawable(entity.getBrightness(), entity.getBrightness(), DensityUtil.dpToPx(ActivityEdgeLighting.this, 6.0f)));
            this.titleView.setText(entity.getColorName());
            // the first two entries cannot be deleted
            this.deleteButton.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDragStart() {
            // Dims the dragged row; onDragEnd restores full opacity.
            this.itemView.setAlpha(0.6f);
        }

        @Override
        public void onDragEnd() {
            // onItemMove swaps data without notifying the adapter itself, so a full refresh is
            // queued when the drag ends.
            ActivityEdgeLighting.this.refreshHandler.postDelayed(ActivityEdgeLighting.this.refreshTask, 0L);
            this.itemView.setAlpha(1.0f);
        }

        @Override
        public void onClick(View view) {
            BaseDialogFragment bd;
            // Routing: the swatch and edit button open ColorDialog in mode 1, the title opens
            // EdgeRenameDialog, and delete asks for confirmation first. Any other view is ignored.
            if (!ActivityEdgeLighting.this.editable || DoubleClickGuard.isDoubleClick()) {
                return;
            }
            if (view != this.container && view != this.editButton) {
                if (view == this.deleteButton) {
                    ActivityEdgeLighting.this.showDeleteDialog(this.entity);
                    return;
                } else if (view != this.titleView) {
                    return;
                } else {
                    bd = EdgeRenameDialog.newInstance(this.entity);
                }
            } else {
                bd = ColorDialog.newInstance(this.entity, 1);
            }
            bd.show(ActivityEdgeLighting.this.getSupportFragmentManager(), null);
        }
    }

    // refreshes the list once the RecyclerView is no longer computing a layout
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            // RecyclerView refuses notifyDataSetChanged during a layout pass, so the task retries
            // every 100 ms until the pass is over. Removing it first keeps at most one retry
            // pending.
            if (!ActivityEdgeLighting.this.recyclerView.isComputingLayout()) {
                ActivityEdgeLighting.this.adapter.notifyDataSetChanged();
                return;
            }
            ActivityEdgeLighting.this.recyclerView.removeCallbacks(this);
            ActivityEdgeLighting.this.recyclerView.postDelayed(this, 100L);
        }
    }

    public static void start(Context context) {
        // Devices reported as pads by ScreenUtils.isPad get ActivityEdgeLightingIpad instead.
        AndroidUtil.start(context, ScreenUtils.isPad(context) ? ActivityEdgeLightingIpad.class : ActivityEdgeLighting.class);
    }

    /**
     * Stops or allows the list taking over touch gestures from its children. Does nothing if
     * called before onViewCreated has set the list.
     */
    public void setTouchInterceptDisallowed(boolean disallowIntercept) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    protected void onViewCreated(View root, Bundle savedInstanceState) {
        ((TranslucentBarFrameLayout) root.findViewById(ViewIds.statusBarLayout)).setStatusBarColor(ThemeApplier.getInstance().getTheme().isCoralWhite() ? -723724 : 150994943);
        // Order matters: helper is created before the adapter, because the adapter's header row
        // comes from helper. onRefresh comes last, so the loaded list reaches an adapter that
        // already exists.
        this.refreshHandler = new Handler();
        this.refreshTask = new RefreshRunnable();
        this.toolbar = (Toolbar) root.findViewById(ViewIds.toolbar);
        this.toolbar.setNavigationIcon(DrawableIds.navigationBack);
        this.toolbar.setTitle(StringIds.edgeLighting);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityEdgeLighting.this.onBackClick(view);
            }
        });
        ToolbarUtils.fixTitleWrap(this.toolbar);
        View titleLayout = getLayoutInflater().inflate(LayoutIds.edgeLightingTitle, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        this.toolbar.addView(titleLayout, params);
        this.tipView = (TextView) root.findViewById(ViewIds.tipText);
        // Posted so it runs after the toolbar has been laid out, since adjustTipMargin reads the
        // toolbar's height.
        this.toolbar.post(new Runnable() {
            @Override
            public void run() {
                ActivityEdgeLighting.this.adjustTipMargin();
            }
        });
        this.clearButton = (ImageView) titleLayout.findViewById(ViewIds.clearButton);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityEdgeLighting.this.onClearClick(view);
            }
        });
        SelectBox selectBox = (SelectBox) titleLayout.findViewById(ViewIds.selectBox);
        selectBox.setOnSelectChangedListener(this);
        this.helper = new EdgeLightingController(this);
        this.recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        this.adapter = new EdgeAdapter(getLayoutInflater());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.recyclerView.setDescendantFocusability(393216);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.helper.bindNestedRecycler(this.recyclerView);
        // only edge rows can be dragged, not the header or the add row
        new ItemTouchHelper(new SwipeCallback(new SwipeCallback.DragFilter() {
            @Override
            public boolean isDraggable(int position) {
                return ActivityEdgeLighting.this.editable && position > 0 && position < ActivityEdgeLighting.this.adapter.getItemCount() - 1;
            }
        })).attachToRecyclerView(this.recyclerView);
        // The box starts from the saved lighting setting.
        selectBox.setSelected(SettingsManager.getInstance().isLightingEnable());
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityEdgeLighting;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Places the tip just below the toolbar by using the toolbar's height as its top margin.
     */
    private void adjustTipMargin() {
        int[] loc = new int[2];
        this.toolbar.getLocationOnScreen(loc);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.tipView.getLayoutParams();
        params.topMargin = this.toolbar.getHeight();
        this.tipView.setLayoutParams(params);
    }

    @Override
    protected int getThemeStyleRes(AppTheme theme) {
        return theme.isCoralWhite() ? -723724 : 150994943;
    }

    protected void onEdgeColorEnabledChanged(boolean enabled) {
        EdgeLightingController edgeLightingController = this.helper;
        if (edgeLightingController != null) {
            edgeLightingController.setEdgeColorEnabled(enabled);
        }
    }

    @Override
    public boolean isEdgeLightingDisabled() {
        return true;
    }

    /**
     * Redrawing every row makes each holder re-read editable. helper and adapter are null-checked
     * because this can run before onViewCreated.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        this.editable = enabled;
        EdgeLightingController edgeLightingController = this.helper;
        if (edgeLightingController != null) {
            edgeLightingController.setPanelEnabled(enabled);
        }
        EdgeAdapter edgeAdapter = this.adapter;
        if (edgeAdapter != null) {
            edgeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onColorsChanged(int[] color) {
        super.onColorsChanged(color);
        this.helper.refreshCheckState();
    }

    /**
     * Saves the choice, informs EdgeColorManager and EdgeWindow, and enables the clear button only
     * while lighting is on. onClearClick also requires editable.
     */
    @Override
    public void onSelectChanged(SelectBox selectBox, boolean fromUser, boolean isSelected) {
        SettingsManager.getInstance().setLightingEnable(isSelected);
        EdgeColorManager.getInstance().notifyEnabledChanged(isSelected);
        EdgeWindow.getInstance().setEdgeEnabled(isSelected);
        this.clearButton.setEnabled(isSelected);
    }

    @Override
    public void onRefresh() {
        // The database query runs on the executor and the result is applied on the UI thread. The
        // null check covers an adapter that has not been created yet.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<EdgeEntity> list = EdgeDbManager.getInstance().queryAll();
                ActivityEdgeLighting.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityEdgeLighting.this.adapter != null) {
                            ActivityEdgeLighting.this.adapter.setEdges(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * A single instance, so showTip can cancel a hide that is still pending.
     */
    private final Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            if (ActivityEdgeLighting.this.tipView != null) {
                ActivityEdgeLighting.this.tipView.setVisibility(View.GONE);
            }
        }
    };

    public void showTip(String text) {
        // Null or empty text is ignored and leaves any current tip as it is. Cancelling the old
        // hide gives each tip a full 3 seconds from its own call; for example, tips at 0 s and 2 s
        // hide together at 5 s.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MainHandler.getInstance().removeCallbacks(this.hideTipTask);
        this.tipView.setText(text);
        this.tipView.setVisibility(View.VISIBLE);
        MainHandler.getInstance().postDelayed(this.hideTipTask, 3000L);
    }

    /**
     * If ShapeModelFactory reports no custom settings, a tip replaces the confirmation dialog.
     */
    private void onClearClick(View view) {
        if (this.helper == null || !this.editable) {
            return;
        }
        if (ShapeModelFactory.hasCustomSettings()) {
            showClearDialog();
        } else {
            showTip(getString(StringIds.nothingToClear));
        }
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        // ColorStateList uses the first matching state set, so the disabled entry comes before the
        // empty state. Disabled gets a fixed colour; every other state gets the event's warning
        // colour.
        ImageViewCompat.setImageTintList(this.clearButton, new ColorStateList(new int[][]{SelectorUtil.STATE_DISABLED, SelectorUtil.EMPTY_STATE}, new int[]{-5066062, event.getAction().getWarningColor()}));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PermissionChecker.release();
        EdgeColorManager.getInstance().notifyStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EdgeLightingController edgeLightingController = this.helper;
        if (edgeLightingController != null) {
            edgeLightingController.stopEffect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EdgeLightingController edgeLightingController = this.helper;
        if (edgeLightingController != null) {
            edgeLightingController.startEffect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Positive-button handler for the clear dialog; dialog and which are not used. The controller
     * does the reset, then a confirmation tip is shown.
     */
    private void clearEdges(BaseDialogFragment dialog, int which) {
        this.helper.resetToDefault();
        showTip(getString(StringIds.clearDone));
    }

    /**
     * Removal goes through EdgeColorManager only; this screen's list is not changed here.
     */
    private static void deleteEdge(EdgeEntity entity, BaseDialogFragment dialog, int which) {
        EdgeColorManager.getInstance().removeItem(entity);
    }

    private void showClearDialog() {
        ButtonDialog dialog = ButtonDialog.newInstance();
        dialog.setTitle(getString(StringIds.clearTitle)).setMessage(getString(StringIds.clearMessage)).setNegativeText(getString(StringIds.cancel)).setPositiveText(getString(StringIds.clearConfirm)).setPositiveListener((baseDialog, which) -> clearEdges(baseDialog, which));
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showDeleteDialog(final EdgeEntity entity) {
        ButtonDialog dialog = ButtonDialog.newInstance();
        // The lambda captures the entity passed at tap time, so the confirmed delete acts on that
        // entity even if the row is rebound meanwhile.
        dialog.setTitle(getString(StringIds.delete)).setMessage(getString(StringIds.deleteMessage)).setNegativeText(getString(StringIds.cancel)).setPositiveText(getString(StringIds.delete)).setPositiveListener((baseDialog, which) -> deleteEdge(entity, baseDialog, which));
        dialog.show(getSupportFragmentManager(), null);
    }
}
