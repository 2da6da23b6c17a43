/*
 * Lets the user pick one of three notification layouts from a grid of preview images. The choice
 * is written to SettingsManager, and PlayerManager is then asked to rebuild the notification.
 * onInitContent builds the toolbar, list and adapter, reads the stored style into savedStyle and
 * calls loadStyles, which builds the items on ExecutorUtils and hands them to the adapter on the
 * UI thread. Tapping a card records its key in savedStyle; if the permission check fails, a dialog
 * asks for the permission, and onResume applies savedStyle once the check passes. StyleViewHolder
 * shows a check mark only when the permission check passes and the stored style matches the card's
 * key.
 */
package com.zenlelor.library.activity;

import app.permission.PermissionAdapter;
import app.permission.PermissionState;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventbus2.Subscribe;

import app.ui.DeviceUtils;
import app.ui.SettingsManager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityNotificationStyleIpad;
import com.prisario.base.activity.BaseDialogFragment;
import com.lb.library.AndroidUtil;

import compat.DrawableLoader;

import app.dialog2.ButtonDialog;
import ui.theme.ItemSelectListener;

import app.visualizer.PlayStateEvent;

import ui.grid.GridSpaceDecoration;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
import app.util.ScreenUtils;

import app.model.KeyedIntArray;

import app.theme.ThemeApplier;

import app.database.ExecutorUtils;

import app.window.ToolbarUtils;

public class ActivityNotificationStyle extends BaseActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private StyleAdapter adapter;
    private PermissionAdapter permissionManager;
    /**
     * Holds the key of the last tapped card, or the stored style read in onInitContent. onResume
     * writes it back whenever the permission check passes, so a card tapped before leaving for the
     * permission screen becomes the active style on return.
     */
    private int savedStyle = 0;

    /**
     * Called from onInitContent and on every configuration change. The layout manager is created
     * once and only its span count changes. The previous decoration is removed first so spacing
     * does not pile up across rotations.
     */
    private void updateLayout(boolean isLandscape) {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(this, 1);
        }
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // two columns only on large screens in landscape
        if (DeviceUtils.isLargeScreen(this) || ScreenUtils.isPad(this)) {
            if (isLandscape) {
                int space = DensityUtil.dp2px(this, 8.0F);
                int gap = DensityUtil.dp2px(this, 16.0F);
                recyclerView.setPadding(space, space, space, space);
                layoutManager.setSpanCount(2);
                itemDecoration = new ui.grid.UniformSpaceDecoration(gap);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(layoutManager);
                return;
            }
        }
        // In every other case, a phone or a large screen in portrait, the list uses one column
        // with no padding and a GridSpaceDecoration given 24dp and 16dp.
        int side = DensityUtil.dp2px(this, 24.0F);
        int gap = DensityUtil.dp2px(this, 16.0F);
        recyclerView.setPadding(0, 0, 0, 0);
        layoutManager.setSpanCount(1);
        itemDecoration = new GridSpaceDecoration(side, gap);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Both buttons share one listener, and onDialogResult tells them apart by the button id it
     * receives.
     */
    private void showStyleDialog(PermissionState permission) {
        ItemSelectListener listener = (d, which) -> onDialogResult(permission, d, which);
        ButtonDialog dialog = ButtonDialog.newInstanceMultiLine(true);
        dialog.setTitle(getString(StringIds.permission_title)).setMessage(getString(StringIds.permission_message))
                .setNegativeText(getString(StringIds.cancel))
                .setPositiveText(getString(StringIds.permission_confirm))
                .setPositiveListener(listener).setNegativeListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens the tablet variant when ScreenUtils.isPadMode reports pad mode, otherwise this
     * activity.
     */
    public static void launch(Context context) {
        AndroidUtil.start(context,
                ScreenUtils.isPadMode(context) ? ActivityNotificationStyleIpad.class : ActivityNotificationStyle.class);
    }

    /**
     * Creates the permission adapter lazily on first use. onDialogResult is only reached after
     * onClick has called this method, so it always finds the adapter set. Returns true when the
     * state reported for code 32 equals 0.
     */
    private boolean hasPermission() {
        if (permissionManager == null) {
            permissionManager = PermissionAdapter.createForDevice();
        }
        return permissionManager.getPermissionState(this, 32).getState() == 0;
    }

    /**
     * Requests the permission only for the confirm button; cancel just closes the dialog.
     */
    private void onDialogResult(PermissionState permission, BaseDialogFragment dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            permissionManager.isPermissionGranted(this, permission);
        }
    }

    /**
     * Each item pairs a style key from 0 to 2 with two preview drawables, light at index 0 and
     * dark at index 1, and StyleViewHolder.bind picks between them by theme. The list is built on
     * the executor but handed to the adapter only inside runOnUiThread, because adapter changes
     * must happen on the main thread.
     */
    public void loadStyles() {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List styles = new ArrayList<>(2);
                styles.add(new KeyedIntArray(0, new int[]{
                        DrawableIds.notify_style_0_light,
                        DrawableIds.notify_style_0_dark
                }));
                styles.add(new KeyedIntArray(1, new int[]{
                        DrawableIds.notify_style_1_light,
                        DrawableIds.notify_style_1_dark
                }));
                styles.add(new KeyedIntArray(2, new int[]{
                        DrawableIds.notify_style_2_light,
                        DrawableIds.notify_style_2_dark
                }));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(styles);
                    }
                });
            }
        });
    }

    @Override
    protected void onInitContent(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setTitle(StringIds.notification_style);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(MenuIds.menu_main);
        ToolbarUtils.fixTitleWrap(toolbar);
        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        adapter = new StyleAdapter(getLayoutInflater());
        // updateLayout needs recyclerView to be assigned first, since it sets padding and
        // decorations on it.
        updateLayout(ScreenUtils.isLandscape(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Seeds savedStyle so that onResume writes back the current style unchanged when no card
        // has been tapped.
        savedStyle = SettingsManager.getInstance().getNotifyStyle();
        loadStyles();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_notification_style;
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isEnabled());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration.ORIENTATION_LANDSCAPE has the value 2, so the two-column branch is taken
        // only in landscape.
        updateLayout(newConfig.orientation == 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the return from the permission screen: once the check passes, the style tapped
        // earlier is stored and the notification rebuilt. The refresh that follows shows or hides
        // check marks for the current permission state.
        if (hasPermission()) {
            SettingsManager.getInstance().setNotifyStyle(savedStyle);
            app.window.PlayerManager.getInstance().updateNotification();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Until loadStyles delivers the list, items is null and getItemCount reports 0, so nothing is
     * bound.
     */
    private class StyleAdapter extends RecyclerView.Adapter {
        private List items;
        private final LayoutInflater inflater;

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public StyleAdapter(LayoutInflater inflater2) {
            this.inflater = inflater2;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Theme colors are applied on every bind, so recycled views pick up a theme change
            // made after they were created.
            ThemeApplier.getInstance().apply(holder.itemView);
            ((StyleViewHolder) holder).bind((KeyedIntArray) items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StyleViewHolder(inflater.inflate(LayoutIds.item_notification_style, parent, false));
        }
    }

    private class StyleViewHolder extends ui.grid.HeaderAdapter.HeaderHolder implements View.OnClickListener {
        KeyedIntArray item;
        ImageView styleView;
        ImageView checkView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            styleView = (ImageView) itemView.findViewById(ViewIds.style_preview);
            checkView = (ImageView) itemView.findViewById(ViewIds.style_check);
            itemView.setOnClickListener(this);
            applyTint();
        }

        /**
         * Stacks a background tinted with the theme's primary color under the tick mark. If either
         * drawable fails to load, the check view keeps the image from its layout.
         */
        private void applyTint() {
            if (checkView == null) {
                return;
            }
            Drawable base = DrawableLoader.getDrawable(checkView.getContext(), DrawableIds.ic_check_bg);
            Drawable tick = DrawableLoader.getDrawable(checkView.getContext(), DrawableIds.ic_check_mark);
            if (base != null && tick != null) {
                base.setTint(ThemeApplier.getInstance().getTheme().getPrimaryColor());
                checkView.setImageDrawable(new LayerDrawable(new Drawable[]{base, tick}));
            }
        }

        public void bind(KeyedIntArray item2) {
            item = item2;
            boolean isCoral = ThemeApplier.getInstance().getTheme().isCoralWhite();
            boolean isTheme09 = "theme_09".equals(ThemeApplier.getInstance().getTheme().getThemeId());
            // Coral-white and theme_09 themes show the light preview at index 0; every other theme
            // shows the dark one at index 1.
            styleView.setImageResource(item2.getData()[isTheme09 || isCoral ? 0 : 1]);
            // Because permission is checked here, no card is marked while the permission check
            // fails, even if a style is stored.
            if (hasPermission() && SettingsManager.getInstance().getNotifyStyle() == item2.getKey()) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The key is saved before the permission check so that onResume can apply it after the
            // user grants the permission through the dialog.
            savedStyle = item.getKey();
            if (!hasPermission()) {
                showStyleDialog(PermissionState.forCode(32));
            } else if (checkView.getVisibility() != View.VISIBLE) {
                SettingsManager.getInstance().setNotifyStyle(item.getKey());
                app.window.PlayerManager.getInstance().updateNotification();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
