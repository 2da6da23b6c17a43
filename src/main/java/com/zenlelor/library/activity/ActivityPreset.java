/*
 * Lists the equalizer presets held by PlayerManager, highlights the current one, and lets the user
 * select, rename and reorder them. loadEffects fetches the list on ExecutorUtils, drops its first
 * entry and hands the rest to EffectAdapter on the UI thread. An EffectEvent triggers a reload,
 * while an EffectListRequest replaces the list directly from the event. Pressing a row's drag
 * handle starts an ItemTouchHelper drag, onItemMove reorders the adapter's list in place, and
 * onDragEnd passes that same list to PlayerManager.saveEffectOrder.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityPresetIpad;
import com.prisario.equalizer.entity.Effect;
import com.lb.library.AndroidUtil;

import app.visualizer.EffectEvent;
import app.visualizer.EffectListRequest;
import app.visualizer.PlayStateEvent;

import ui.grid.SwipeCallback;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.resource.DrawableIds;

import java.util.ArrayList;
import java.util.List;

import app.util.ActionChain;
import app.util.ObjectUtil;
import app.util.ScreenUtils;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.database.ExecutorUtils;

import app.window.PlayerManager;
import app.window.ToolbarUtils;

public class ActivityPreset extends BaseActivity {
    private RecyclerView recyclerView;
    private EffectAdapter adapter;
    private ItemTouchHelper touchHelper;

    public static void launch(Context context) {
        AndroidUtil.start(context,
                ScreenUtils.isPadMode(context) ? ActivityPresetIpad.class : ActivityPreset.class);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Removes the item at from and inserts it at to, so the items in between shift by one; with
     * [A, B, C, D], from 0 to 2 gives [B, C, A, D]. Equal indexes, negative indexes and a target
     * at or past the size leave the list unchanged.
     */
    public static void moveItem(List list, int from, int to) {
        if (from != to && from >= 0 && to >= 0 && to < list.size()) {
            list.add(to, list.remove(from));
        }
    }

    /**
     * The first entry of the fetched list is removed here and in onEventEffectListChanged, so the
     * adapter only ever holds the remaining entries. When scroll is true, as on first load, the
     * list jumps to the current effect; indexOf returns -1 when that effect is absent, and
     * scrolling is then skipped.
     */
    private void loadEffects(final boolean scroll) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                List list = PlayerManager.getInstance().getEffects();
                if (!list.isEmpty()) {
                    list.remove(0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setEffects(list);
                        if (scroll) {
                            int index = list.indexOf(PlayerManager.getInstance().getCurrentEffect());
                            if (index >= 0) {
                                recyclerView.scrollToPosition(index);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onInitContent(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setTitle(StringIds.preset);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        ToolbarUtils.fixTitleWrap(toolbar);

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // With no item animator, the notifyDataSetChanged after each reload redraws rows without
        // animation.
        recyclerView.setItemAnimator(null);
        adapter = new EffectAdapter(getLayoutInflater());
        recyclerView.setAdapter(adapter);

        // Swiping is disabled, so the helper handles only the drags started from the handle in
        // EffectViewHolder.onTouch.
        SwipeCallback callback = new SwipeCallback(null);
        callback.setSwipeEnabled(false);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        loadEffects(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_preset;
    }

    @Subscribe
    public void onEqualizerEffectChanged(EffectEvent event) {
        loadEffects(false);
    }

    @Subscribe
    public void onEventEffectListChanged(EffectListRequest event) {
        // The event's items are copied before the first one is dropped, so the list carried by the
        // event is not modified.
        List list = new ArrayList<>(event.getItems());
        if (!list.isEmpty()) {
            list.remove(0);
        }
        adapter.setEffects(list);
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isEnabled());
    }

    private class EffectAdapter extends ui.grid.HeaderAdapter implements ui.grid.MoveDismissListener {
        private List effects;
        private int selectedPosition = -1;
        private boolean reorderPending = false;
        private final LayoutInflater inflater;

        /**
         * Both positions are checked against getItemCount before moving, and any move made before
         * effects is loaded is ignored.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            if (effects == null) {
                return;
            }
            int size = getItemCount();
            if (fromPosition > -1 && fromPosition < size && toPosition > -1 && toPosition < size) {
                moveItem(effects, fromPosition, toPosition);
            }
        }

        @Override
        public void onItemDismiss(int position) {
        }

        @Override
        public int getContentItemCount() {
            return ActionChain.sizeOf(effects);
        }

        @Override
        public void bindContentItem(ui.grid.HeaderAdapter.HeaderHolder holder, int position) {
            ((EffectViewHolder) holder).bind((Effect) effects.get(position));
        }

        public List getEffects() {
            return effects;
        }

        @Override
        public EffectViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(LayoutIds.item_preset, parent, false);
            ThemeApplier.getInstance().apply(view);
            return new EffectViewHolder(view);
        }

        public void setEffects(List effects2) {
            this.effects = effects2;
            notifyDataSetChanged();
        }

        EffectAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }
    }

    private class EffectViewHolder extends ui.grid.HeaderAdapter.HeaderHolder
            implements ui.grid.SelectionListener, View.OnTouchListener, View.OnClickListener {
        private Effect effect;
        private final TextView nameView;

        EffectViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(ViewIds.preset_name);
            view.findViewById(ViewIds.preset_drag).setOnTouchListener(this);
            view.findViewById(ViewIds.preset_edit).setOnClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * Stores the dragged row's adapter position in selectedPosition when none is stored or
         * reorderPending is set, and clears reorderPending. The row is dimmed to 60% opacity for
         * the length of the drag.
         */
        @Override
        public void onDragStart() {
            if (adapter.selectedPosition == -1 || adapter.reorderPending) {
                adapter.reorderPending = false;
                adapter.selectedPosition = getAdapterPosition();
            }
            itemView.setAlpha(0.6f);
        }

        /**
         * The order is saved after every drag, using the list that onItemMove reordered in place.
         */
        @Override
        public void onDragEnd() {
            itemView.setAlpha(1.0f);
            PlayerManager.getInstance().saveEffectOrder(adapter.getEffects());
        }

        public void bind(Effect effect2) {
            effect = effect2;
            boolean z = false;
            nameView.setText(effect2.getDisplayName(ActivityPreset.this));
            AppTheme theme = ThemeApplier.getInstance().getTheme();
            TextView textView = nameView;
            // The row of the preset that PlayerManager reports as current is drawn in the theme's
            // primary color; all others use the normal text color.
            if (ObjectUtil.equals(PlayerManager.getInstance().getCurrentEffect(), effect)) {
                z = true;
            }
            textView.setTextColor(z ? theme.getPrimaryColor() : theme.getTextColor());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN, value 0, on the handle starts a drag, and returning true consumes
            // that event; every other action returns false.
            if (event.getAction() != 0) {
                return false;
            }
            touchHelper.startDrag(this);
            return true;
        }

        @Override
        public void onClick(View v) {
            // The edit icon opens a rename dialog for this row's preset, and a tap anywhere else
            // on the row makes that preset the current effect.
            if (v.getId() == ViewIds.preset_edit) {
                if (effect != null) {
                    app.dialog2.EffectRenameDialog.newInstanceForEffect(effect).show(getSupportFragmentManager(), (String) null);
                }
            } else {
                PlayerManager.getInstance().selectEffect(effect);
            }
        }
    }
}
