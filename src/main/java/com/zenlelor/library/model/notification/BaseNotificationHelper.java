/*
 * Builds the PendingIntents that notification buttons fire, each one wrapping a single action
 * string that EqualizerService.onStartCommand (or EqualizerEdgeService for the two edge actions)
 * compares against to choose what to do. Subclasses supply the notifications themselves through
 * the two abstract methods and attach these intents to their buttons. Each EqualizerService intent
 * comes from createActionPendingIntent, which draws a fresh request code per call, so buttons
 * built from different getters stay separate PendingIntents. The static getters need no helper
 * instance; the protected ones are reachable only from subclasses.
 */
package com.zenlelor.library.model.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import app.ui.DeviceUtils;
import app.ui.SettingsManager;

import com.zenlelor.library.service.EqualizerService;
import com.prisario.equalizer.service.EqualizerEdgeService;

public abstract class BaseNotificationHelper {
    /**
     * The channel id and its display name; Android keys a channel's user settings by its id, so
     * changing the id starts a new channel.
     */
    protected static final String CHANNEL_ID = "volume.boost.sound.effect.equalizer_EffectChannel";
    protected static final String CHANNEL_NAME = "Effect channel";
    protected static final String EDGE_CHANNEL_ID = "volume.boost.sound.effect.equalizer_EdgeChannel";
    protected static final String EDGE_CHANNEL_NAME = "Edge channel";

    /**
     * Subclasses build both notifications; EqualizerService.sendNotification posts the result of
     * getNotification.
     */
    public abstract Notification getEdgeLightingNotification(Context context);

    public abstract Notification getNotification(Context context);

    /**
     * These two target EqualizerEdgeService, so their action strings must match what that service
     * checks, not the EqualizerService actions.
     */
    protected PendingIntent getEdgeStopIntent(Context context) {
        return EqualizerEdgeService.createPendingIntent(context, "action_edge_enable_stop", null);
    }

    protected PendingIntent getEdgeToggleIntent(Context context) {
        return EqualizerEdgeService.createPendingIntent(context, "action_edge_enable", null);
    }

    /**
     * Next maps to switchEffect(false) and previous to switchEffect(true); both switch the
     * equalizer on first if it is off.
     */
    protected PendingIntent getEffectNextIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_EFFECT_NEXT", null);
    }

    protected PendingIntent getEffectPreviousIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_EFFECT_PREVIOUS", null);
    }

    /**
     * The service releases the effect, finishes all activities and stops itself when it handles
     * this action.
     */
    protected PendingIntent getStopIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "action_stop_service", null);
    }

    /**
     * The service flips PlayerManager's enabled state, so the same intent serves to switch both on
     * and off.
     */
    public static PendingIntent getToggleIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "action_equalizer_enable", null);
    }

    /**
     * Each volume action selects a row of AudioHelper.volumeStepsFull in the service, e.g.
     * VOLUME_100 picks index 3; VOLUME_160 instead picks index 4 of AudioHelper.volumeSteps.
     */
    public static PendingIntent getVolume100Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_100", null);
    }

    public static PendingIntent getVolume125Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_125", null);
    }

    public static PendingIntent getVolume150Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_150", null);
    }

    public static PendingIntent getVolume160Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_160", null);
    }

    public static PendingIntent getVolume175Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_175", null);
    }

    public static PendingIntent getVolume30Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_30", null);
    }

    public static PendingIntent getVolume60Intent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_60", null);
    }

    public static PendingIntent getVolumeMuteIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_MUTE", null);
    }

    /**
     * Until the max volume has been confirmed once, the max button opens the app's max-volume
     * prompt instead of the service's own volume preset.
     */
    public static PendingIntent getVolumeMaxIntent(Context context) {
        // The flag is read when the intent is built, not when it is tapped, so the button keeps
        // its old target until the notification is rebuilt.
        return SettingsManager.getInstance().isFirstClickMaxVolume() ? DeviceUtils.createMaxVolumeBoosterIntent(context) : EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VOLUME_MAX", null);
    }

    /**
     * Bass and virtual steps move the level by 0.01, clamped to the range 0 to 1, in the service.
     */
    protected PendingIntent getBassAdditionIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_BASS_ADDITION", null);
    }

    protected PendingIntent getBassSubtractionIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_BASS_SUBTRACTION", null);
    }

    protected PendingIntent getVirtualAdditionIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VIRTUAL_ADDITION", null);
    }

    protected PendingIntent getVirtualSubtractionIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_VIRTUAL_SUBTRACTION", null);
    }

    /**
     * The audio actions go to PlaybackController and leave the equalizer state untouched.
     */
    public static PendingIntent getAudioPreviousIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_AUDIO_PREVIOUS", null);
    }

    public static PendingIntent getAudioPlayOrPauseIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_AUDIO_PLAY_OR_PAUSE", null);
    }

    public static PendingIntent getAudioNextIntent(Context context) {
        return EqualizerService.createActionPendingIntent(context, "ACTION_CHANGE_AUDIO_NEXT", null);
    }
}
