/*
 * Shows a grid of app themes and applies the tapped one at once. bindViews sets up the grid and
 * attaches an empty ThemeAdapter, then loadThemes builds the fixed theme list on a worker thread.
 * It hands the list to the adapter on the UI thread and scrolls to the current theme. Each
 * ThemeViewHolder compares its item's name with the current theme id to show the check mark. A tap
 * stores the new theme name, updates the player's notification and flags, and rebinds every row so
 * the mark moves.
 */
package app.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DeviceUtils;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import ui.theme.BaseThemeFragment;
import app.theme.ThemeApplier;
import app.track.FlagSet;
import app.window.PlayerManager;
import app.model.ThemeItem;
import app.database.ExecutorUtils;
import app.util.DensityUtil;
import app.util.ScreenUtils;

import ui.grid.HeaderAdapter;
import ui.grid.UniformSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表 Fragment
 * <p>
 * 显示可选的应用主题网格，点击即可切换主题并立即应用
 */
public class FragmentTheme extends BaseThemeFragment {
    /**
     * Replaced on each updateGridLayout call, so scrollToCurrentTheme uses whichever manager is
     * attached now.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Kept so the old spacing decoration can be removed before a new one is added; without that,
     * spacing would stack up on each rotation.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;
    /**
     * Raw list filled by loadThemes with ThemeItem entries; it is null until the worker thread
     * runs.
     */
    private List themes;

    private void loadThemes() {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Built off the UI thread and handed to the adapter only inside the runOnUiThread
                // block below.
                themes = new ArrayList(13);
                themes.add(new ThemeItem("theme_01", DrawableIds.THEME_ICON_01));
                themes.add(new ThemeItem("theme_02", DrawableIds.THEME_ICON_02));
                themes.add(new ThemeItem("theme_03", DrawableIds.THEME_ICON_03));
                themes.add(new ThemeItem("theme_04", DrawableIds.THEME_ICON_04));
                themes.add(new ThemeItem("theme_05", DrawableIds.THEME_ICON_05));
                themes.add(new ThemeItem("theme_06", DrawableIds.THEME_ICON_06));
                themes.add(new ThemeItem("theme_07", DrawableIds.THEME_ICON_07));
                themes.add(new ThemeItem("theme_08", DrawableIds.THEME_ICON_08));
                themes.add(new ThemeItem("theme_09", DrawableIds.THEME_ICON_09));
                themes.add(new ThemeItem("theme_10", DrawableIds.THEME_ICON_10));
                themes.add(new ThemeItem("theme_11", DrawableIds.THEME_ICON_11));
                themes.add(new ThemeItem("theme_12", DrawableIds.THEME_ICON_12));
                themes.add(new ThemeItem("theme_13", DrawableIds.THEME_ICON_13));
                themes.add(new ThemeItem("theme_14", DrawableIds.THEME_ICON_14));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(themes);
                        // Scrolls after setItems so the target position already exists in the
                        // adapter.
                        scrollToCurrentTheme();
                    }
                });
            }
        });
    }

    private void scrollToCurrentTheme() {
        for (int i = 0; i < themes.size(); i++) {
            // Matches each item's name against the current theme id and stops at the first hit; if
            // nothing matches, the scroll position is left alone.
            if (ThemeApplier.getInstance().getTheme().getThemeId().equals(((ThemeItem) themes.get(i)).getName())) {
                gridLayoutManager.scrollToPosition(i);
                return;
            }
        }
    }

    private void updateGridLayout(boolean isLandscape) {
        // The same 4 dp value pads the list and spaces the items.
        int space = DensityUtil.dp2px(activity, 4);
        recyclerView.setPadding(space, space, space, space);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        RecyclerView.ItemDecoration uniformSpaceDecoration = new UniformSpaceDecoration(space);
        itemDecoration = uniformSpaceDecoration;
        recyclerView.addItemDecoration(uniformSpaceDecoration);
        // Two columns on normal screens and four on large ones; tablets override this with 3 in
        // portrait and 5 in landscape, so a landscape tablet gets 5 whatever isLargeScreen
        // returns.
        int columnCount = DeviceUtils.isLargeScreen(activity) ? 4 : 2;
        if (ScreenUtils.isTablet(activity)) {
            columnCount = isLandscape ? 5 : 3;
        }
        // A new manager is built because the column count can change with orientation.
        gridLayoutManager = new GridLayoutManager(activity, columnCount);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.FRAGMENT_THEME;
    }

    @Override
    protected void bindViews(View rootView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(ViewIds.THEME_LIST);
        // Runs before loadThemes so gridLayoutManager exists by the time scrollToCurrentTheme uses
        // it.
        updateGridLayout(ScreenUtils.isLandscape(activity));
        ThemeAdapter themeAdapter = new ThemeAdapter(getLayoutInflater());
        adapter = themeAdapter;
        recyclerView.setAdapter(themeAdapter);
        loadThemes();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the padding, the decoration and the column count for the new orientation.
        updateGridLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private class ThemeAdapter extends HeaderAdapter {
        private final LayoutInflater inflater;
        private List<ThemeItem> items;

        public ThemeAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getContentItemCount() {
            // Reports zero rows until setItems is called, so the adapter can be attached before
            // loading finishes.
            return items != null ? items.size() : 0;
        }

        @Override
        public void bindContentItem(HeaderHolder holder, int position) {
            ((ThemeViewHolder) holder).bind(items.get(position));
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, which stay stable because the list is fixed once loaded.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 2;
        }

        @Override
        public ThemeViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(inflater.inflate(LayoutIds.THEME_ITEM, parent, false));
        }

        public void setItems(List<ThemeItem> items) {
            this.items = items;
            // Full refresh, since the whole list is swapped at once.
            notifyDataSetChanged();
        }
    }

    private class ThemeViewHolder extends HeaderAdapter.HeaderHolder implements View.OnClickListener {
        ImageView themeIcon;
        ImageView checkMark;
        ThemeItem theme;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            themeIcon = itemView.findViewById(ViewIds.THEME_ICON);
            checkMark = itemView.findViewById(ViewIds.THEME_CHECK);
            itemView.setOnClickListener(this);
        }

        void bind(ThemeItem theme) {
            this.theme = theme;
            themeIcon.setImageResource(theme.getIconRes());
            // The check mark shows only on the row whose name equals the current theme id.
            checkMark.setVisibility(ThemeApplier.getInstance().getTheme().getThemeId().equals(theme.getName()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Stores the new theme, then updates the notification, commits the volume and applies
            // player flags with flag 64 set.
            ThemeApplier.getInstance().setThemeName(theme.getName());
            PlayerManager.getInstance().updateNotification();
            PlayerManager.getInstance().commitVolume(true, false, false);
            PlayerManager.getInstance().applyFlags(FlagSet.create().setFlag(64));
            // Rebinds every row so the check mark moves from the old theme to the tapped one.
            adapter.notifyDataSetChanged();
        }
    }
}
