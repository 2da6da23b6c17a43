/*
 * One-by-one widget with a themed background, an indicator image and a toggle button. A tap on the
 * body opens the app and a tap on the toggle sends the toggle intent. onUpdate hands the work to
 * the executor from ThreadPools. updateWidgets reads the equalizer on/off state and the current theme,
 * builds one RemoteViews and pushes it to all the given ids.
 */
package com.zenlelor.library.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.util.Logger;
import app.window.PlayerManager;
import app.task.ThreadPools;

import com.zenlelor.library.model.notification.BaseNotificationHelper;

public class Widget1x1 extends BaseWidget {

    @Override
    protected boolean shouldUpdate(Bundle extras) {
        // The update goes ahead unless the extras carry enable_changed set to false. A missing key
        // counts as true.
        return extras.getBoolean("enable_changed", true);
    }

    public void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        try {
            boolean isDarkMode = PlayerManager.getInstance().isEnabled();
            // Index 0 picks the off entry of the theme's checked array and index 1 the on entry.
            int themeIndex = isDarkMode ? 1 : 0;
            AppTheme theme = ThemeApplier.getInstance().getTheme();
            int selectionRes = theme.getCursorResId();
            int indicatorRes = theme.getFocusResId();
            int iconRes = theme.getCheckedDrawableIds()[themeIndex];
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widget_1x1);
            views.setOnClickPendingIntent(ViewIds.widget_1x1_layout, DeviceUtils.createLaunchPendingIntent(context));
            views.setOnClickPendingIntent(ViewIds.widget_toggle, BaseNotificationHelper.getToggleIntent(context));

            views.setInt(ViewIds.widget_1x1_layout, "setBackgroundResource", selectionRes);
            views.setImageViewResource(ViewIds.widget_1x1_image, indicatorRes);
            views.setImageViewResource(ViewIds.widget_toggle, iconRes);

            // One RemoteViews is applied to every id, so all instances look the same.
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } catch (Exception e) {
            // Any failure is logged, and the widgets keep their previous views.
            Logger.logError(logTag, e);
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // onUpdate returns without waiting, and the views are built later on the executor.
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        });
    }

}
