/*
 * Builds the equalizer service's ongoing notification from PlayerManager and theme state, with one
 * of two control sets chosen by the notify-style setting. The effect set has the toggle, the
 * effect name and the bass and virtual percentages; its big view adds previous/next and minus/plus
 * buttons. The volume set shows the current percentage and eight preset buttons, with the active
 * preset highlighted. A plainer notification is also built for the edge-lighting service. On O and
 * later each builder creates its channel if missing, and button PendingIntents come from getters
 * of BaseNotificationHelper.
 */
package com.zenlelor.library.model.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.prisario.equalizer.R;

import app.player.AudioHelper;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.ui.ScaleUtils;
import app.ui.SettingsManager;
import app.window.PlayerManager;

@Keep
public class NotificationHelper extends BaseNotificationHelper {

    /**
     * Fetched lazily by whichever builder runs first on O and later, then shared by both.
     */
    private NotificationManager mNotificationManager;

    @Override
    public Notification getNotification(Context context) {
        float volumeLevel = PlayerManager.getInstance().getVolume();
        float boostLevel = PlayerManager.getInstance().getEffectVolume();
        // index is the preset step matching the current volume and boost in volumeStepsFull; the
        // big volume view uses it to pick which preset to highlight.
        int index = AudioHelper.indexOfStep(volumeLevel, boostLevel, AudioHelper.volumeStepsFull);
        String volumeT = ScaleUtils.scaleValue(volumeLevel, boostLevel) + "%";
        AppTheme appTheme = ThemeApplier.getInstance().getTheme();
        int color = appTheme.getOutlineColor();
        // [0] plain, [1] selected, as on the 4x1 volume widget
        int[] volume_icons = appTheme.getCheckedDrawableIds();
        int equalizerEnable = PlayerManager.getInstance().isEnabled() ? 1 : 0;
        // Enabled picks element 1 (selected) of the checked drawables and disabled picks element
        // 0.
        int effectIcon = appTheme.getCheckedDrawableIds()[equalizerEnable];
        String effect = PlayerManager.getInstance().getCurrentEffect().getDisplayName(context);
        // Levels are scaled to percent and truncated, so 0.456 shows as "45%".
        String bass = (int) (PlayerManager.getInstance().getBassLevel() * 100) + "%";
        String virtual = (int) (PlayerManager.getInstance().getVirtualLevel() * 100) + "%";
        // The package name passed here as channel id is replaced by
        // setChannelId("music_play_channel") further down.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel is created only once; an existing channel keeps its settings, and
            // IMPORTANCE_LOW makes it silent.
            if (mNotificationManager.getNotificationChannel("music_play_channel") == null) {
                NotificationChannel channel = new NotificationChannel("music_play_channel", "Music channel", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(channel);
            }
        } else {
            // Before O, setDefaults(0) clears default sound, vibration and lights, since those are
            // not set per channel there.
            builder.setDefaults(0);
        }
        // style 0 shows the effect controls, any other style the volume controls
        if (SettingsManager.getInstance().getNotifyStyle() == 0) {
            builder.setCustomContentView(createEffectSmallContentViews(context, effectIcon, effect, bass, virtual));
            // Custom big views are set only on API 18 (JELLY_BEAN_MR2) and later; older versions
            // get just the small view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.setCustomBigContentView(createEffectBigContentViews(context, effectIcon, effect, bass, virtual));
            }
        } else {
            builder.setCustomContentView(createVolumeSmallContentViews(context, volumeT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.setCustomBigContentView(createVolumeBigContentViews(context, volumeT, volume_icons, index, color));
            }
        }
        builder.setContentIntent(DeviceUtils.createLaunchPendingIntent(context));
        builder.setSmallIcon(R.drawable.notify_icon);
        builder.setOngoing(true);
        builder.setTicker(effect);
        // PRIORITY_MAX only affects ranking before O; from O on the channel importance governs.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setChannelId("music_play_channel");
        builder.setWhen(System.currentTimeMillis());
        // A timestamp is set but hidden, so refreshes don't show a changing time.
        builder.setShowWhen(false);
        builder.setAutoCancel(false);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return builder.build();
    }

    /**
     * The edge-lighting service's notification: the app's name, a tap opens the app, and two
     * actions switch edge lighting on/off and stop the edge service.
     */
    @Override
    public Notification getEdgeLightingNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Uses its own inherited channel id and name, separate from the player channel above.
            if (mNotificationManager.getNotificationChannel(EDGE_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(EDGE_CHANNEL_ID, EDGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        return new NotificationCompat.Builder(context, EDGE_CHANNEL_ID)
                .setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_edge_lighting))
                .setContentIntent(DeviceUtils.createLaunchPendingIntent(context))
                .addAction(0, context.getString(R.string.notify_edge_toggle), getEdgeToggleIntent(context))
                .addAction(0, context.getString(R.string.notify_edge_stop), getEdgeStopIntent(context))
                .setOngoing(true)
                .setShowWhen(false)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    private RemoteViews createEffectSmallContentViews(Context context, int effectIcon, String effect, String bass, String virtual) {
        RemoteViews remoteViews;
        // The layout follows ThemeApplier's isLightTheme result: false picks the _light layout and
        // true picks _dark. All four view factories use the same pairing.
        if (!ThemeApplier.getInstance().isLightTheme()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_effect_samll_light);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_effect_samll_dark);
        }
        remoteViews.setOnClickPendingIntent(R.id.notify_toggle, getToggleIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_exit, getStopIntent(context));
        remoteViews.setImageViewResource(R.id.notify_toggle, effectIcon);
        // The small view has no separate label views, so each text joins its label and value, for
        // example "Bass: 45%".
        remoteViews.setTextViewText(R.id.notify_effect_name, context.getString(R.string.effect_setting) + ": " + effect);
        remoteViews.setTextViewText(R.id.notify_bass_name, context.getString(R.string.zenlelor_bass) + ": " + bass);
        remoteViews.setTextViewText(R.id.notify_virtual_name, context.getString(R.string.zenlelor_virtual) + ": " + virtual);
        return remoteViews;
    }

    private RemoteViews createEffectBigContentViews(Context context, int effectIcon, String effect, String bass, String virtual) {
        RemoteViews remoteViews;
        if (!ThemeApplier.getInstance().isLightTheme()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_effect_large_light);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_effect_large_dark);
        }
        // The big view wires eight click targets, and shows values and labels in separate views,
        // so no "Label: " prefix is added here.
        remoteViews.setOnClickPendingIntent(R.id.notify_toggle, getToggleIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_exit, getStopIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_effect_previous, getEffectPreviousIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_effect_next, getEffectNextIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_bass_deduct, getBassSubtractionIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_bass_added, getBassAdditionIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_virtual_deduct, getVirtualSubtractionIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_virtual_added, getVirtualAdditionIntent(context));

        remoteViews.setImageViewResource(R.id.notify_toggle, effectIcon);
        remoteViews.setTextViewText(R.id.notify_effect_name, effect);
        remoteViews.setTextViewText(R.id.notify_bass_name, bass);
        remoteViews.setTextViewText(R.id.notify_virtual_name, virtual);
        remoteViews.setTextViewText(R.id.notify_effect_msg, context.getString(R.string.equalizer));
        remoteViews.setTextViewText(R.id.notify_bass_msg, context.getString(R.string.zenlelor_bass));
        remoteViews.setTextViewText(R.id.notify_virtual_msg, context.getString(R.string.zenlelor_virtual));
        return remoteViews;
    }

    private RemoteViews createVolumeSmallContentViews(Context context, String volume) {
        RemoteViews remoteViews;
        if (!ThemeApplier.getInstance().isLightTheme()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_volume_samll_light);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_volume_samll_dark);
        }
        // The small volume view carries only the exit button; preset buttons exist only in the big
        // view.
        remoteViews.setOnClickPendingIntent(R.id.notify_exit, getStopIntent(context));
        remoteViews.setTextViewText(R.id.notify_volume, volume);
        remoteViews.setTextViewText(R.id.notify_effect_name, context.getString(R.string.app_name_booster));
        return remoteViews;
    }

    private RemoteViews createVolumeBigContentViews(Context context, String volume, int[] volumeIcons, int index, int textColor) {
        RemoteViews remoteViews;

        if (!ThemeApplier.getInstance().isLightTheme()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_volume_large_light);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_volume_large_dark);
        }
        remoteViews.setOnClickPendingIntent(R.id.notify_exit, getStopIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_mute, getVolumeMuteIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_30, getVolume30Intent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_60, getVolume60Intent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_100, getVolume100Intent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_125, getVolume125Intent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_150, getVolume150Intent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_175, getVolume175Intent(context));
        remoteViews.setOnClickPendingIntent(R.id.notify_volume_max, getVolumeMaxIntent(context));

        // Each preset background gets the selected drawable only when index equals its position 0
        // to 7. For example, index 3 highlights just the 100 button, and an index outside 0 to 7
        // highlights none.
        remoteViews.setImageViewResource(R.id.notify_volume_mute_bg, volumeIcons[index == 0 ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_30_bg, volumeIcons[1 == index ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_60_bg, volumeIcons[2 == index ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_100_bg, volumeIcons[3 == index ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_125_bg, volumeIcons[4 == index ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_150_bg, volumeIcons[5 == index ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_175_bg, volumeIcons[6 == index ? 1 : 0]);
        remoteViews.setImageViewResource(R.id.notify_volume_max_bg, volumeIcons[7 == index ? 1 : 0]);

        // All eight preset labels take the theme's outline colour.
        remoteViews.setTextColor(R.id.notify_volume_mute_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_30_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_60_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_100_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_125_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_150_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_175_text, textColor);
        remoteViews.setTextColor(R.id.notify_volume_max_text, textColor);

        remoteViews.setTextViewText(R.id.notify_volume, volume);
        remoteViews.setTextViewText(R.id.notify_effect_name, context.getString(R.string.app_name_booster));
        // Only the mute and max labels are set from strings; the other six labels keep whatever
        // the layout defines.
        remoteViews.setTextViewText(R.id.notify_volume_mute_text, context.getString(R.string.volume_item_mute));
        remoteViews.setTextViewText(R.id.notify_volume_max_text, context.getString(R.string.volume_item_max));
        return remoteViews;
    }
}
