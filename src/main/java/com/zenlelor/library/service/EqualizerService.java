/*
 * Runs the equalizer as a started service steered by action intents. The static helpers build
 * those intents or PendingIntents, and onStartCommand dispatches on the action string to
 * PlayerManager, PlaybackController or one of the stop paths. onCreate sets the static running
 * flag, posts the notification on Android O and later, initializes PlayerManager and registers the
 * event bus and receivers; onDestroy undoes those registrations. Most commands end by reposting
 * the notification, throttled to once per second through lastNotifyTime, while the volume presets
 * and the stop actions return before that step.
 */
package com.zenlelor.library.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;


import com.zenlelor.library.model.notification.BaseNotificationHelper;
import com.zenlelor.library.model.notification.FloatWindowHelper;
import com.zenlelor.library.model.notification.NotificationHelper;
import com.prisario.equalizer.entity.Effect;
import com.prisario.equalizer.service.EqualizerApplication;
import com.prisario.equalizer.service.EqualizerEdgeService;
import com.prisario.equalizer.service.EqualizerReceiver;
import com.prisario.equalizer.service.TrackInfoReceiver;
import com.lb.library.service.LifecycleService;

import app.util.ActivityTracker;
import app.util.DarkModeUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ObjectStore;
import app.util.SdkCheck;

import app.player.AudioHelper;
import app.player.EqualizerController;

import app.eventbus2.Subscribe;

import app.visualizer.PlayStateEvent;

import app.eventbus.MainThreadBus;

import app.window.EdgeServiceControls;
import app.window.EffectSupport;
import app.window.NightModeHelper;
import app.window.PlaybackController;
import app.window.PlayerManager;

import floating.FloatWindowBase;

public class EqualizerService extends LifecycleService {

    /**
     * Static so that callers can check it without binding; set in onCreate and cleared in
     * stopService and onDestroy, and sendNotification posts nothing while it is false.
     */
    private static boolean running;
    private FloatWindowBase floatHelper;
    private BaseNotificationHelper notificationHelper;
    /**
     * Integer extra of the latest action intent, -1 when absent; applyGain passes it on to
     * EqualizerController.
     */
    private int intentData = -1;
    private TrackInfoReceiver trackInfoReceiver;
    /**
     * The elapsedRealtime of the last post, compared in onStartCommand to skip reposts less than
     * 1000 ms apart.
     */
    private long lastNotifyTime;

    /**
     * 创建PendingIntent(发送到服务)
     */
    public static PendingIntent createActionPendingIntent(Context context, String actionType, Bundle bundle) {
        Intent intent = new Intent(context, EqualizerService.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (actionType != null) {
            intent.setAction(actionType);
        }
        int requestCode = EffectSupport.nextRequestCode();
        if (Build.VERSION.SDK_INT >= 26) {
            return PendingIntent.getForegroundService(context, requestCode, intent, ObjectStore.getPendingIntentFlags());
        }
        return PendingIntent.getService(context, requestCode, intent, ObjectStore.getPendingIntentFlags());
    }
    /**
     * Same as createActionPendingIntent, except the caller supplies the PendingIntent flags; on
     * API 31 and later these must include a mutability flag, or creation throws.
     */
    public static PendingIntent createActionPendingIntentWithFlags(Context context, String actionType, Bundle bundle,int flags) {
        Intent intent = new Intent(context, EqualizerService.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (actionType != null) {
            intent.setAction(actionType);
        }
        int requestCode = EffectSupport.nextRequestCode();
        if (Build.VERSION.SDK_INT >= 26) {
            return PendingIntent.getForegroundService(context, requestCode, intent, flags);
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }
    public static boolean isRunning() {
        return running;
    }

    /**
     * Created lazily; onPlayStateChanged reads the field directly, so play events are dropped
     * until this has been called once, which onCreate does.
     */
    private FloatWindowBase getFloatHelper() {
        if (floatHelper == null) {
            floatHelper = new FloatWindowHelper();
        }
        return floatHelper;
    }

    private BaseNotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }
        return notificationHelper;
    }


    //停止服务
    protected void stopService() {
        stopForeground(true);
        running = false;
        EqualizerService.this.stopSelf();
    }

    /**
     * Runs the same steps as the action_stop_service branch; action_exit calls it after a delay.
     */
    private void shutdown() {
        PlayerManager.getInstance().releaseEffect();
        ActivityTracker.getInstance().finishAllActivities();
        stopService();
    }

    /**
     * The intentData of the current intent travels along with both levels.
     */
    private void applyGain(float z, float z2) {
        EqualizerController.getInstance().updateProgress(z, z2, intentData);
    }

    /**
     * The timestamp is updated only when a post really happens, not on the early return.
     */
    public void sendNotification() {
        if (!isRunning()) {
            return;
        }
        if (Logger.debugEnabled) {
            Log.e("EqualizerService", "sendNotification");
        }
        // 更新通知信息
        final EqualizerService context = this;
        Notification notification = getNotificationHelper().getNotification(context.getApplicationContext());
        DarkModeUtil.postNotification(context, 30000, notification, 2);
        lastNotifyTime = SystemClock.elapsedRealtime();
    }

    /**
     * A data value of -1 is left out of the intent, which matches the default that onStartCommand
     * reads back. Any exception from starting the service is logged and swallowed, so the caller
     * sees no failure.
     */
    public static void startServiceWithData(Context context, String actionType, int data) {
        try {
            Intent intent = new Intent(context, EqualizerService.class);
            if (actionType != null) {
                intent.setAction(actionType);
            }
            if (data != -1) {
                intent.putExtra("KEY_INTENT_DATA_INTEGER", data);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.logException("EqualizerService", e);
        }
    }

    /**
     * Switches the equalizer on only when nothing is playing and it is disabled; during playback
     * the adjustment runs without switching it on, unlike runEnsuringEnabled.
     */
    private void runWithEnabledEqualizer(final Runnable runnable) {
        if (!PlaybackController.isPlaying() && !PlayerManager.getInstance().isEnabled()) {
            PlayerManager.getInstance().setEnabled(true, true);
        }
        runnable.run();
    }

    private void runEnsuringEnabled(final Runnable runnable) {
        if (!PlayerManager.getInstance().isEnabled()) {
            PlayerManager.getInstance().setEnabled(true, true);
        }
        runnable.run();
    }

    /**
     * AudioHelper.toFractions turns the row index into two fractions: [0] goes to the music volume
     * and [1] to the effect volume. The current volume is saved before applyVolume overwrites it,
     * so this order matters. commitVolume runs 100 ms later on the main handler, after both
     * setters. Example: VOLUME_30 gives index 1 of volumeStepsFull.
     */
    private void applyVolumePreset(int index, int[][] table) {
        float[] fractions = AudioHelper.toFractions(index, table);
        PlayerManager.getInstance().setSavedVolume(PlayerManager.getInstance().getVolume());
        PlayerManager.getInstance().applyVolume(fractions[1], true, 9);
        PlayerManager.getInstance().setMusicVolume(fractions[0], 9);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerManager.getInstance().commitVolume(false, false, false);
            }
        }, 100L);
        applyGain(fractions[0], fractions[1]);
    }

    /**
     * Same as startServiceWithData, but with a Bundle of extras in place of the single integer.
     */
    public static void startServiceWithExtras(Context context, String actionType, Bundle bundle) {
        try {
            Intent intent = new Intent(context, EqualizerService.class);
            if (actionType != null) {
                intent.setAction(actionType);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.logException("EqualizerService", e);
        }
    }

    @Subscribe
    // 更新播放状态
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        if (!EqualizerEdgeService.isRunning() && floatHelper != null) {
            floatHelper.playing(playStateEvent.isEnabled());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The notification is reposted only when refreshNightMode returns true.
        if (NightModeHelper.getInstance().refreshNightMode(configuration.uiMode)) {
            sendNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.debugEnabled) {
            Log.e("EqualizerService", "onCreate");
        }
        // Must be set before sendNotification, which returns early while running is false.
        running = true;
        // Creates the float helper, which lets onPlayStateChanged act from now on.
        getFloatHelper().resetApplicationIfLanguageChanged(getApplication());
        if (SdkCheck.isAtLeastO()) {
            sendNotification();
        }
        //初始化播放设备
        PlayerManager.getInstance().initialize();
        // 注册事件给出播放状态
        MainThreadBus.getInstance().register(this);
        //初始化广播状态
        EqualizerApplication.registerComponent();
        // Receivers are attached before they are started, and onDestroy stops them before
        // detaching them, the reverse order.
        EdgeServiceControls.getInstance().attachReceivers();
        EdgeServiceControls.getInstance().startReceivers();
        EqualizerReceiver.register();
        NightModeHelper.getInstance().updateNightMode(this);
        // onDestroy unregisters this receiver without a null check, which relies on onCreate
        // having set it.
        trackInfoReceiver = new TrackInfoReceiver();
        trackInfoReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        if (Logger.debugEnabled) {
            Log.e("EqualizerService", "onDestroy");
        }
        running = false;
        trackInfoReceiver.unregister(this);
        // 取消注册播放监听
        MainThreadBus.getInstance().unregister(this);
        // The application component stays registered while ActivityTracker reports keep-alive.
        if (!ActivityTracker.getInstance().isKeepAlive()) {
            EqualizerApplication.unregisterComponent();
        }
        EqualizerApplication.releaseReceiver();
        EdgeServiceControls.getInstance().stopReceivers();
        EdgeServiceControls.getInstance().detachReceivers();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // A null intent, as in a sticky restart, is treated like a missing action.
        String action = intent != null ? intent.getAction() : null;
        if (Logger.debugEnabled) {
            Logger.logDebug("EqualizerService", "onStartCommand ：action：" + action);
        }
        // With no action and an uninitialized PlayerManager there is nothing to act on, and
        // START_NOT_STICKY keeps the system from restarting the service.
        if (action == null && !PlayerManager.isInitialized()) {
            return START_NOT_STICKY;
        }
        if (intent != null && intent.getAction() != null) {
            // Read again for every action intent, so a value from an earlier intent never carries
            // over.
            intentData = intent.getIntExtra("KEY_INTENT_DATA_INTEGER", -1);
            if ("action_update_notification".equals(action)) {
                sendNotification();
                applyGain(PlayerManager.getInstance().getVolume(), PlayerManager.getInstance().getEffectVolume());
            } else if ("action_equalizer_enable".equals(action)) {
                boolean enable = !PlayerManager.getInstance().isEnabled();
                PlayerManager.getInstance().setEnabled(enable, true);
            } else if ("action_change_effect".equals(action)) {
                final Intent i3 = intent;
                runEnsuringEnabled(new Runnable() {
                    @Override
                    public void run() {
                        // An intent without an Effect still switches the equalizer on but changes
                        // no selection.
                        Effect effect = i3.getParcelableExtra("extra_data");
                        if (effect != null) {
                            PlayerManager.getInstance().selectEffect(effect);
                        }
                    }
                });
            } else if ("ACTION_CHANGE_EFFECT_PREVIOUS".equals(action)) {
                runEnsuringEnabled(new Runnable() {
                    @Override
                    public void run() {
                        PlayerManager.getInstance().switchEffect(true);
                    }
                });
            } else if ("ACTION_CHANGE_EFFECT_NEXT".equals(action)) {
                runEnsuringEnabled(new Runnable() {
                    @Override
                    public void run() {
                        PlayerManager.getInstance().switchEffect(false);
                    }
                });
            } else if ("ACTION_CHANGE_BASS_ADDITION".equals(action)) {
                runWithEnabledEqualizer(new Runnable() {
                    @Override
                    public void run() {
                        // Adds one 0.01 step and clamps it, e.g. 0.995 becomes 1.0; the
                        // subtraction branch clamps at 0.
                        float bassLevel = Math.min(1.0f, PlayerManager.getInstance().getBassLevel() + 0.01f);
                        PlayerManager.getInstance().setBassLevel(bassLevel, true);
                    }
                });
            } else if ("ACTION_CHANGE_BASS_SUBTRACTION".equals(action)) {
                runWithEnabledEqualizer(new Runnable() {
                    @Override
                    public void run() {
                        float bassLevel = Math.max(0.0f, PlayerManager.getInstance().getBassLevel() - 0.01f);
                        PlayerManager.getInstance().setBassLevel(bassLevel, true);
                    }
                });
            } else if ("ACTION_CHANGE_VIRTUAL_ADDITION".equals(action)) {
                runWithEnabledEqualizer(new Runnable() {
                    @Override
                    public void run() {
                        float virtualLevel = Math.min(1.0f, PlayerManager.getInstance().getVirtualLevel() + 0.01f);
                        PlayerManager.getInstance().setVirtualLevel(virtualLevel, true);
                    }
                });
            } else if ("ACTION_CHANGE_VIRTUAL_SUBTRACTION".equals(action)) {
                runWithEnabledEqualizer(new Runnable() {
                    @Override
                    public void run() {
                        float virtualLevel = Math.max(0.0f, PlayerManager.getInstance().getVirtualLevel() - 0.01f);
                        PlayerManager.getInstance().setVirtualLevel(virtualLevel, true);
                    }
                });
            } else if ("ACTION_CHANGE_AUDIO_PREVIOUS".equals(action)) {
                PlaybackController.previous(getApplicationContext());
            } else if ("ACTION_CHANGE_AUDIO_NEXT".equals(action)) {
                PlaybackController.next(getApplicationContext());
            } else if ("ACTION_CHANGE_AUDIO_PLAY_OR_PAUSE".equals(action)) {
                PlaybackController.playPause(getApplicationContext());
            } else if ("ACTION_CHANGE_VOLUME_MUTE".equals(action)) {
                // The volume presets return START_STICKY here and skip the throttled repost at the
                // end.
                applyVolumePreset(0, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_30".equals(action)) {
                applyVolumePreset(1, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_60".equals(action)) {
                applyVolumePreset(2, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_100".equals(action)) {
                applyVolumePreset(3, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_125".equals(action)) {
                applyVolumePreset(4, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_150".equals(action)) {
                applyVolumePreset(5, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_160".equals(action)) {
                // This preset reads index 4 of volumeSteps, not volumeStepsFull as the other
                // presets do.
                applyVolumePreset(4, AudioHelper.volumeSteps);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_175".equals(action)) {
                applyVolumePreset(6, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("ACTION_CHANGE_VOLUME_MAX".equals(action)) {
                applyVolumePreset(7, AudioHelper.volumeStepsFull);
                return START_STICKY;
            } else if ("action_exit".equals(action)) {
                if (SdkCheck.isAtLeastO()) {
                    sendNotification();
                }
                // The notification is refreshed first, and the shutdown then runs one second later
                // on the main thread.
                MainHandler.getInstance().postDelayed(() -> {shutdown();}, 1000L);
                return START_NOT_STICKY;
            } else if ("action_stop_service".equals(action)) {
                // The same steps as shutdown(), but run at once.
                PlayerManager.getInstance().releaseEffect();
                ActivityTracker.getInstance().finishAllActivities();
                stopService();
                return START_NOT_STICKY;
            } else if ("action_finish_service_only".equals(action)) {
                // Stops only the service; the effect is kept and the activities stay open.
                stopService();
                return START_NOT_STICKY;
            }
        }
        // Reposts only when more than 1000 ms have passed since the last post, e.g. two taps 400
        // ms apart repost once. onCreate also sets lastNotifyTime on O and later, so a command
        // within a second of creation skips this.
        if (SdkCheck.isAtLeastO() && SystemClock.elapsedRealtime() - lastNotifyTime > 1000) {
            sendNotification();
        }
        return START_STICKY;
    }
}
