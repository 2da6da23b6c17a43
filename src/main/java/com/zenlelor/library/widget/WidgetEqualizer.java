/*
 * List widget: the effects of PlayerManager in a list fed by WidgetEqualizerService, the current
 * one highlighted. A tap on an item fills the effect into the template PendingIntent, which sends
 * action_change_effect to EqualizerService; the image opens the app.
 */
package com.zenlelor.library.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.task.ThreadPools;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.util.Logger;

import com.zenlelor.library.service.EqualizerService;
import com.zenlelor.library.service.WidgetEqualizerService;

public class WidgetEqualizer extends BaseWidget {

    @Override
    protected boolean shouldUpdate(Bundle extras) {
        // The list shows no visualizer, so visualizer-only changes are skipped.
        return !extras.getBoolean("visualizer_changed", false);
    }

    public void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        try {
            AppTheme theme = ThemeApplier.getInstance().getTheme();
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widgetLayout);
            views.setImageViewResource(ViewIds.widgetImage, theme.getLabelResId());
            views.setInt(ViewIds.widgetBackground, "setBackgroundResource", theme.getTitleResId());
            views.setOnClickPendingIntent(ViewIds.widgetImage, DeviceUtils.createLaunchPendingIntent(context));
            views.setRemoteAdapter(ViewIds.widgetCollection, new Intent(context, WidgetEqualizerService.class));
            // The template must be mutable, or the items' fill-in intents (action and effect) are dropped.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            views.setPendingIntentTemplate(ViewIds.widgetCollection,
                    EqualizerService.createActionPendingIntentWithFlags(context, null, null, flags));
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, ViewIds.widgetCollection);
        } catch (Exception e) {
            Logger.logError(logTag, e);
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        });
    }
}
