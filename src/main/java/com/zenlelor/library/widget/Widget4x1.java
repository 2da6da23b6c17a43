/*
 * Four-by-one volume widget with eight preset buttons, from mute to max, each wired to its own
 * intent, plus a label and the current value. updateWidgets takes the scale range from
 * PlayerManager and finds which preset step it matches. That button gets the accent image, the
 * other buttons get the plain image, and the value text is written. The layout direction follows
 * the locale. All work runs on the executor from ThreadPools, which onEnabled also uses to
 * initialize PlayerManager when an instance is enabled.
 */
package com.zenlelor.library.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import app.player.AudioHelper;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.task.ThreadPools;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.ui.ScaleUtils;
import app.util.Logger;
import app.window.PlayerManager;

import com.zenlelor.library.model.notification.BaseNotificationHelper;

public class Widget4x1 extends BaseWidget {

    @Override
    protected boolean shouldUpdate(Bundle extras) {
        // Skips only broadcasts whose extras set visualizer_changed to true, so changes that touch
        // only the visualizer do not rebuild this widget.
        return !extras.getBoolean("visualizer_changed", false);
    }

    public void updateWidgets(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        try {
            float mScaleStart = PlayerManager.getInstance().getVolume();
            float mScaleEnd = PlayerManager.getInstance().getEffectVolume();
            // volumeIndex is the matching position in AudioHelper.volumeStepsFull. Positions 0 to
            // 7 correspond, in order, to the mute, 30, 60, 100, 125, 150, 175 and max buttons
            // below.
            int volumeIndex = AudioHelper.indexOfStep(mScaleStart, mScaleEnd, AudioHelper.volumeStepsFull);
            // String concatenation turns the scaled value into display text, whatever its numeric
            // type.
            String volumeText = "" + ScaleUtils.scaleValue(mScaleStart, mScaleEnd);
            AppTheme theme = ThemeApplier.getInstance().getTheme();
            int selectionRes = theme.getSelectionResId();
            int iconColor = theme.getOutlineColor();
            // accentIds[1] marks the selected preset and accentIds[0] all the others, so the array
            // needs at least two entries.
            int[] accentIds = theme.getCheckedDrawableIds();
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widget_4x1);

            // The direction is set on every update from the locale, so the button row reverses in
            // right-to-left languages.
            if (isRtl(context)) {
                views.setInt(ViewIds.widget_4x1_layout, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
            } else {
                views.setInt(ViewIds.widget_4x1_layout, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
            }

            // The body opens the app, and each preset button carries its own intent from
            // BaseNotificationHelper.
            views.setOnClickPendingIntent(ViewIds.widget_4x1_layout, DeviceUtils.createLaunchPendingIntent(context));
            views.setOnClickPendingIntent(ViewIds.volume_mute_button, BaseNotificationHelper.getVolumeMuteIntent(context));
            views.setOnClickPendingIntent(ViewIds.volume_30_button, BaseNotificationHelper.getVolume30Intent(context));
            views.setOnClickPendingIntent(ViewIds.volume_60_button, BaseNotificationHelper.getVolume60Intent(context));
            views.setOnClickPendingIntent(ViewIds.volume_100_button, BaseNotificationHelper.getVolume100Intent(context));
            views.setOnClickPendingIntent(ViewIds.volume_125_button, BaseNotificationHelper.getVolume125Intent(context));
            views.setOnClickPendingIntent(ViewIds.volume_150_button, BaseNotificationHelper.getVolume150Intent(context));
            views.setOnClickPendingIntent(ViewIds.volume_175_button, BaseNotificationHelper.getVolume175Intent(context));
            views.setOnClickPendingIntent(ViewIds.volume_max_button, BaseNotificationHelper.getVolumeMaxIntent(context));

            views.setInt(ViewIds.widget_4x1_layout, "setBackgroundResource", selectionRes);
            // If volumeIndex is 3, only the 100 button gets accentIds[1]. An index outside 0 to 7
            // leaves every button plain.
            views.setImageViewResource(ViewIds.volume_mute_image, accentIds[volumeIndex == 0 ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_30_image, accentIds[1 == volumeIndex ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_60_image, accentIds[2 == volumeIndex ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_100_image, accentIds[3 == volumeIndex ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_125_image, accentIds[4 == volumeIndex ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_150_image, accentIds[5 == volumeIndex ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_175_image, accentIds[6 == volumeIndex ? 1 : 0]);
            views.setImageViewResource(ViewIds.volume_max_image, accentIds[7 == volumeIndex ? 1 : 0]);
            // A single outline colour from the theme is used for every button label and for both
            // the value and label texts.
            views.setTextColor(ViewIds.volume_mute_text, iconColor);
            views.setTextColor(ViewIds.volume_30_text, iconColor);
            views.setTextColor(ViewIds.volume_60_text, iconColor);
            views.setTextColor(ViewIds.volume_100_text, iconColor);
            views.setTextColor(ViewIds.volume_125_text, iconColor);
            views.setTextColor(ViewIds.volume_150_text, iconColor);
            views.setTextColor(ViewIds.volume_175_text, iconColor);
            views.setTextColor(ViewIds.volume_max_text, iconColor);
            views.setTextColor(ViewIds.volume_value_text, iconColor);
            views.setTextColor(ViewIds.volume_label_text, iconColor);
            views.setTextViewText(ViewIds.volume_value_text, volumeText);
            // Only the max and mute labels are set from string resources. The numeric labels keep
            // the text from the layout.
            views.setTextViewText(ViewIds.volume_max_text, context.getString(StringIds.volume_max));
            views.setTextViewText(ViewIds.volume_mute_text, context.getString(StringIds.volume_mute));

            // Every instance receives the same views, and any exception is logged without changing
            // them.
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } catch (Exception e) {
            Logger.logError(logTag, e);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The initialization check prevents a repeat, and running it on the executor lets
                // onEnabled return without waiting for it.
                if (!PlayerManager.isInitialized()) {
                    PlayerManager.getInstance().initialize();
                }
            }
        });
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // onUpdate returns without waiting, and the views are built on the executor.
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        });
    }

}
