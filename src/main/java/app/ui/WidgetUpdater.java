/*
 * Pushes app changes to the home-screen equalizer widgets according to bit flags in a FlagSet.
 * Flag 1 sends an update broadcast limited to this package and skips everything else. Otherwise,
 * flag 64 repaints the theme images through a partial update, and the widget collection is then
 * told its data changed. Widget ids are queried lazily and cached until clearWidgetIds.
 */
package app.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenlelor.library.widget.WidgetEqualizer;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.track.FlagSet;

public class WidgetUpdater {
    private final Context context;
    private final AppWidgetManager appWidgetManager;
    /**
     * Cache of widget ids; null or empty makes ensureWidgetIds query again, so with no widgets
     * placed every call repeats the query.
     */
    private int[] appWidgetIds;

    public WidgetUpdater(Context context) {
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
    }

    private void ensureWidgetIds() {
        if (this.appWidgetIds == null || this.appWidgetIds.length == 0) {
            this.appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, WidgetEqualizer.class));
        }
    }

    public void updateWidget(FlagSet flagSet) {
        if (flagSet == null) return;
        // Flag 1 takes priority: when it is set, flag 64 and the data refresh are skipped
        // entirely.
        if (flagSet.hasFlag(1)) {
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
            intent.setPackage(context.getPackageName());
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers even while the app
            // is in the stopped state.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("effect_changed", true);
            context.sendBroadcast(intent);
        } else {
            if (flagSet.hasFlag(64)) {
                AppTheme theme = ThemeApplier.getInstance().getTheme();
                RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widgetLayout);
                // The background and image resources both come from the current theme, so a theme
                // switch repaints the widget without rebuilding its layout.
                int bgResId = theme.getTitleResId();
                int imgResId = theme.getLabelResId();
                views.setImageViewResource(ViewIds.widgetImage, imgResId);
                views.setInt(ViewIds.widgetBackground, "setBackgroundResource", bgResId);
                ensureWidgetIds();
                // A partial update merges only these two changes into each widget's existing
                // views.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
            }

            refreshWidgetData();
        }
    }

    public void refreshWidgetData() {
        ensureWidgetIds();
        // Returns early when no widgets are placed.
        if (appWidgetIds == null || appWidgetIds.length <= 0) return;
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, ViewIds.widgetCollection);
    }

    public void clearWidgetIds() {
        // Forces the next update to query the widget ids again.
        this.appWidgetIds = null;
    }
}
