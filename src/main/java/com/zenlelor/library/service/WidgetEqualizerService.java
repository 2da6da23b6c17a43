/*
 * Supplies the rows of a collection widget that lists equalizer effects. In onDataSetChanged the
 * factory copies PlayerManager's effect list without its first entry, together with the current
 * effect and the theme colors and backgrounds. getViewAt then builds each row, highlights the one
 * whose kind matches the current effect, and attaches a fill-in intent carrying
 * action_change_effect and the Effect, which EqualizerService handles by switching the equalizer
 * on and selecting that effect.
 */
package com.zenlelor.library.service;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prisario.equalizer.entity.Effect;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.window.PlayerManager;

public class WidgetEqualizerService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewFactory();
    }

    private class WidgetViewFactory implements RemoteViewsService.RemoteViewsFactory {

        /**
         * Raw list of Effect items, a copy of PlayerManager's list without its first entry.
         */
        private List effects;
        private Effect currentEffect;
        /**
         * Theme resources captured in onDataSetChanged, so a theme change shows only after the
         * next data refresh.
         */
        private int normalBackground, selectedBackground;
        private int normalColor, selectedColor;

        @Override
        public int getCount() {
            // Returns 0 before the first load, so the widget asks for no rows.
            return effects != null ? effects.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), LayoutIds.WIDGET_ITEM); // 设置自定Item布局
            Effect effect = (Effect) effects.get(position);
            remoteViews.setTextViewText(ViewIds.TEXT, effect.getDisplayName(getApplicationContext()));
            // Rows are matched by kind rather than by object identity, so a reloaded Effect of the
            // same kind is still highlighted.
            if (currentEffect != null && effect.getKind() == currentEffect.getKind()) {
                remoteViews.setTextColor(ViewIds.TEXT, selectedColor);
                remoteViews.setInt(ViewIds.TEXT, "setBackgroundResource", selectedBackground);
            } else {
                remoteViews.setTextColor(ViewIds.TEXT, normalColor);
                remoteViews.setInt(ViewIds.TEXT, "setBackgroundResource", normalBackground);
            }
            Intent intent = new Intent();
            intent.setAction("action_change_effect");
            // A fill-in intent is merged into the collection's PendingIntent template, so it
            // carries only the action, the Effect and the flag.
            intent.putExtra("extra_data", effect);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            remoteViews.setOnClickFillInIntent(ViewIds.ROOT, intent);
            return remoteViews;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void onCreate() {
            // Loads the data at once, so getCount is correct before the first refresh request.
            onDataSetChanged();
        }

        @Override
        public void onDataSetChanged() {
            AppTheme appTheme = ThemeApplier.getInstance().getTheme();
            selectedColor = appTheme.getOverlayColor();
            normalColor = appTheme.getDisabledColor();
            selectedBackground = appTheme.getSubtitleResId();
            normalBackground = appTheme.getLineResId();
            // 如果没有效果则重新读取
            if (PlayerManager.getInstance().getEffects() == null || PlayerManager.getInstance().getEffects().size() == 0) {
                // Loads the effects when the list is missing or empty, so the copy below has
                // entries to show.
                PlayerManager.getInstance().loadEffects();
            }
            // A copy, so dropping the first entry leaves PlayerManager's list as it is.
            effects = new ArrayList(PlayerManager.getInstance().getEffects());
            if (!effects.isEmpty()) {
                effects.remove(0); // 移除第一项
            }
            // Taken after the list copy; getViewAt compares each row against this snapshot.
            currentEffect = PlayerManager.getInstance().getCurrentEffect();
        }

        @Override
        public void onDestroy() {

        }
    }
}
