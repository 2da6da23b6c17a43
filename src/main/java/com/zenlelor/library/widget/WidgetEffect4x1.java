/*
 * Four-by-one effect widget showing three level indicators from the visualizer, five separators
 * and a toggle button. Taps open the app or send the toggle intent. updateWidgets reads the
 * equalizer on/off state, the theme and the current levels, and maps each level to an indicator frame
 * through pickFrame. It then pushes one RemoteViews to all ids, with onUpdate running it on the
 * executor from ThreadPools.
 */
package com.zenlelor.library.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.task.ThreadPools;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.util.Logger;
import app.window.PlayerManager;

import com.zenlelor.library.model.notification.BaseNotificationHelper;

public class WidgetEffect4x1 extends BaseWidget {

    @Override
    protected boolean shouldUpdate(Bundle extras) {
        // Missing flags count as true, so the update is skipped only when enable_changed and
        // visualizer_changed are both present and false.
        return extras.getBoolean("enable_changed", true) || extras.getBoolean("visualizer_changed", true);
    }

    public void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        try {
            boolean isDarkMode = PlayerManager.getInstance().isEnabled();
            int themeIndex = isDarkMode ? 1 : 0;
            AppTheme theme = ThemeApplier.getInstance().getTheme();
            // levels must hold at least three entries, because indexes 0 to 2 drive the three
            // effect images.
            float[] levels = PlayerManager.getInstance().getVisualizer().getBands();
            int[] indicatorIds = theme.getIndicatorIds();
            int selectionRes = theme.getSelectionResId();
            int indicator1 = pickFrame(levels[0], isDarkMode, indicatorIds);
            int indicator2 = pickFrame(levels[1], isDarkMode, indicatorIds);
            int indicator3 = pickFrame(levels[2], isDarkMode, indicatorIds);
            // XOR with 1 picks the border colour of the opposite mode: index 1 while off and
            // index 0 while on.
            int separatorColor = theme.getBorderColors()[themeIndex ^ 1];
            int checkedRes = theme.getCheckedDrawableIds()[themeIndex];
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widget_effect_4x1);

            if (isRtl(context)) {
                views.setInt(ViewIds.widget_4x1_layout, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
            } else {
                views.setInt(ViewIds.widget_4x1_layout, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
            }

            // The body tap opens the app and the toggle sends the toggle intent, the same as on
            // the one-by-one widget.
            views.setOnClickPendingIntent(ViewIds.widget_4x1_layout, DeviceUtils.createLaunchPendingIntent(context));
            views.setOnClickPendingIntent(ViewIds.widget_toggle, BaseNotificationHelper.getToggleIntent(context));

            views.setInt(ViewIds.widget_4x1_layout, "setBackgroundResource", selectionRes);
            views.setImageViewResource(ViewIds.effect_image_1, indicator1);
            views.setImageViewResource(ViewIds.effect_image_2, indicator2);
            views.setImageViewResource(ViewIds.effect_image_3, indicator3);
            views.setImageViewResource(ViewIds.effect_separator_1, separatorColor);
            views.setImageViewResource(ViewIds.effect_separator_2, separatorColor);
            views.setImageViewResource(ViewIds.effect_separator_3, separatorColor);
            views.setImageViewResource(ViewIds.effect_separator_4, separatorColor);
            views.setImageViewResource(ViewIds.effect_separator_5, separatorColor);
            views.setImageViewResource(ViewIds.widget_toggle, checkedRes);

            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } catch (Exception e) {
            Logger.logError(logTag, e);
        }
    }

    /**
     * With the equalizer off every indicator shows the first frame. When on, the level scales across
     * the frames after the first. With four frames, level 0 gives 1, 0.5 gives (int) 2.5 = 2 and
     * 0.9 gives (int) 3.7 = 3, while level 1.0 gives 4, which is held at the top frame 3.
     */
    private int pickFrame(float level, boolean isDarkMode, int[] indicatorIds) {
        if (!isDarkMode) {
            return indicatorIds[0];
        }
        int idx = Math.min((int) ((indicatorIds.length - 1) * level + 1), indicatorIds.length - 1);
        return indicatorIds[idx % indicatorIds.length];
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // onUpdate returns at once, and the level frames are read when the executor runs the task.
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        });
    }

}
