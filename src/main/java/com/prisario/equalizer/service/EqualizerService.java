/*
 * Runs a sticky foreground service that turns incoming intent actions into changes on the shared
 * EqualizerState singleton and then refreshes its ongoing notification. Intents arrive from
 * startEqualizerService or from notification buttons built with getServicePendingIntent. onCreate
 * shows the notification and then registers with the event bus, the receivers and the theme
 * listener; onDestroy unregisters those and releases the app and feature state. The notification
 * and float-window helpers are created by reflection from the class names in the two static
 * fields. The static flag tells callers whether an instance is between onCreate and onDestroy.
 */
package com.prisario.equalizer.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.equalizer.entity.Effect;
import app.util.ActivityTracker;
import app.util.SdkCheck;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ToastUtils;
import com.lb.library.service.LifecycleService;

import app.eventbus.MainThreadBus;
import shared.equalizer.core.Strings;
import app.visualizer.PlayStateEvent;
import shared.equalizer.core.manager.EqualizerState;
import shared.equalizer.core.manager.EqualizerTips;
import shared.equalizer.core.manager.FeatureManager;
import shared.equalizer.core.manager.PremiumChecker;
import shared.equalizer.core.manager.ThemeManager;
import shared.equalizer.core.manager.VolumePresets;
import app.eventbus2.Subscribe;

public class EqualizerService extends LifecycleService {

    /**
     * Set true at the start of onCreate and false at the start of onDestroy; it is static so code
     * without a service reference can ask isRunning().
     */
    private static boolean running;

    /**
     * Read only on the first notification build, because getNotificationHelper caches the instance
     * it makes; changing it later has no effect on a live service.
     */
    public static String notificationHelperClassName = "com.zenlelor.library.model.notification.NotificationHelper";
    /**
     * Read on each onCreate; if the class cannot be loaded, created or cast, the service runs with
     * a null float-window helper and skips every float-window call.
     */
    public static String floatWindowHelperClassName = "com.zenlelor.library.model.notification.FloatWindowHelper";

    public static boolean isRunning() {
        return running;
    }

    private TrackInfoReceiver trackInfoReceiver;

    private NotificationProvider notificationHelper;

    private FloatWindowProvider floatWindowHelper;

    /**
     * elapsedRealtime of the last startForeground call; onStartCommand compares against it to skip
     * refreshes less than 1000 ms apart.
     */
    private long lastNotificationTime;

    /**
     * Never returns null: any reflection failure (class missing, no usable no-arg constructor,
     * wrong type raising ClassCastException) is logged and replaced by
     * DefaultNotificationProvider, and the result is kept for the life of the service.
     */
    private NotificationProvider getNotificationHelper() {
        if (notificationHelper == null) {
            try {
                notificationHelper = (NotificationProvider) Class.forName(notificationHelperClassName).newInstance();
            } catch (Exception e) {
                Logger.error("EqualizerService", e);
            }
            if (notificationHelper == null) {
                notificationHelper = new DefaultNotificationProvider();
            }
        }
        return notificationHelper;
    }

    /**
     * Returns null on any failure, so every use of floatWindowHelper must check for null first.
     */
    private FloatWindowProvider createFloatWindowHelper() {
        try {
            return (FloatWindowProvider) Class.forName(floatWindowHelperClassName).newInstance();
        } catch (Exception e) {
            Logger.error("EqualizerService", e);
        }
        return null;
    }

    /**
     * On API 26 and later startForegroundService is required, which obliges the service to call
     * startForeground soon; onCreate does that through updateNotification. Any exception while
     * starting is logged and swallowed, so the caller gets no sign of failure.
     */
    public static void startEqualizerService(Context context, String action, Bundle bundle) {
        try {
            Intent intent = new Intent(context, EqualizerService.class);
            if (action != null) {
                intent.setAction(action);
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
            Logger.error("EqualizerService", e);
        }
    }

    public static PendingIntent getServicePendingIntent(Context context, String action, Bundle bundle) {
        Intent i = new Intent(context, EqualizerService.class);
        i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        if (action != null) {
            i.setAction(action);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The request code is elapsedRealtime cut to an int. Two calls with the same action
            // but different extras therefore get separate PendingIntents, not one whose extras
            // FLAG_UPDATE_CURRENT overwrites. Calls made in the same millisecond still share a
            // code.
            return PendingIntent.getForegroundService(context, (int) SystemClock.elapsedRealtime(),
                    i, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getService(context, (int) SystemClock.elapsedRealtime(),
                    i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    protected void stopSelfAndForeground() {
        // true removes the notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }

    public void updateNotification() {
        if (Logger.DEBUG) {
            Log.e("EqualizerService", "sendNotification");
        }
        // Uses the same id 25326 every time, so later calls replace the shown notification instead
        // of adding another.
        startForeground(25326, getNotificationHelper().getNotification(getApplicationContext()));
        lastNotificationTime = SystemClock.elapsedRealtime();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatWindowHelper != null) {
            floatWindowHelper.onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        // Only a change into night mode, as judged by ThemeManager from uiMode, rebuilds the
        // notification here; a change back out of it does not.
        if (ThemeManager.getInstance().isNightMode(newConfig.uiMode)) {
            updateNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.DEBUG) {
            Log.e("EqualizerService", "onCreate");
        }
        running = true;
        floatWindowHelper = createFloatWindowHelper();
        if (floatWindowHelper != null) {
            floatWindowHelper.resetApplicationIfLanguageChanged(getApplication());
        }
        // startForeground runs before the rest of setup on O and later, meeting the
        // startForegroundService deadline even if later initialisation is slow.
        if (SdkCheck.isAtLeastO()) {
            updateNotification();
        }
        EqualizerState.getInstance().initialize();
        MainThreadBus.getInstance().register(this);
        EqualizerApplication.initialize();
        FeatureManager.getInstance().init();
        EqualizerReceiver.register();
        ThemeManager.getInstance().addListener(this);
        // Created last, yet onDestroy unregisters it without a null check, so onDestroy relies on
        // onCreate having finished.
        trackInfoReceiver = new TrackInfoReceiver();
        trackInfoReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        if (Logger.DEBUG) {
            Log.e("EqualizerService", "onDestroy");
        }
        running = false;
        trackInfoReceiver.unregister(this);
        MainThreadBus.getInstance().unregister(this);
        ThemeManager.getInstance().removeListener(this);
        EqualizerApplication.release();
        FeatureManager.getInstance().destroy();
        super.onDestroy();
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        if (floatWindowHelper != null) {
            floatWindowHelper.playing(event.isEnabled());
        }
    }

    /**
     * Gate for the bass and virtual steps: runs the action when the user is premium or the
     * equalizer is on; otherwise shows the tips and a toast and drops the action.
     */
    private void runIfAllowed(Runnable runnable) {
        if (!PremiumChecker.isPremium() && !EqualizerState.getInstance().isEnabled()) {
            EqualizerTips.show(getApplicationContext());
            ToastUtils.show(getApplicationContext(), Strings.equalizer_open_tips, 0);
        } else {
            runnable.run();
        }
    }

    /**
     * Stricter gate for effect changes: the equalizer must be on, whatever the premium state.
     */
    private void runIfEnabled(Runnable runnable) {
        if (!EqualizerState.getInstance().isEnabled()) {
            EqualizerTips.show(getApplicationContext());
            ToastUtils.show(getApplicationContext(), Strings.equalizer_open_tips, 0);
        } else {
            runnable.run();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (Logger.DEBUG) {
            Logger.log("EqualizerService", "onStartCommand ：action：" + action);
        }
        // Stays true for every branch except the two stop branches, including a null or
        // unrecognised action, so a START_STICKY restart with a null intent still refreshes the
        // notification.
        boolean needUpdateNotification = true;
        if (intent == null || intent.getAction() == null) {
            // no action to handle
        } else if ("action_update_notification".equals(action)) {
            updateNotification();
        } else if ("action_equalizer_enable".equals(action)) {
            // Toggles: the new state is the opposite of the current one, so each tap of the
            // notification button flips it.
            boolean enable = !EqualizerState.getInstance().isEnabled();
            EqualizerState.getInstance().setEnabled(enable, true);
        } else if ("action_change_effect".equals(action)) {
            runIfEnabled(new Runnable() {
                @Override
                public void run() {
                    // The Effect is read from the "extra_data" parcelable; if it is missing,
                    // nothing changes.
                    Effect effect = intent.getParcelableExtra("extra_data");
                    if (effect != null) {
                        EqualizerState.getInstance().setEffect(effect);
                    }
                }
            });
        } else if ("ACTION_CHANGE_EFFECT_PREVIOUS".equals(action)) {
            runIfEnabled(new Runnable() {
                @Override
                public void run() {
                    // true steps to the previous effect here and false to the next one below.
                    EqualizerState.getInstance().switchEffect(true);
                }
            });
        } else if ("ACTION_CHANGE_EFFECT_NEXT".equals(action)) {
            runIfEnabled(new Runnable() {
                @Override
                public void run() {
                    EqualizerState.getInstance().switchEffect(false);
                }
            });
        } else if ("ACTION_CHANGE_BASS_ADDITION".equals(action)) {
            runIfAllowed(new Runnable() {
                @Override
                public void run() {
                    // Steps by 0.01 and clamps at 1; for example 0.995 + 0.01 = 1.005 becomes 1.0.
                    float strength = Math.min(1, EqualizerState.getInstance().getBassStrength() + 0.01f);
                    EqualizerState.getInstance().setBassStrength(strength, true);
                }
            });
        } else if ("ACTION_CHANGE_BASS_SUBTRACTION".equals(action)) {
            runIfAllowed(new Runnable() {
                @Override
                public void run() {
                    // Steps down by 0.01 and clamps at 0; for example 0.005 - 0.01 becomes 0.
                    float strength = Math.max(0, EqualizerState.getInstance().getBassStrength() - 0.01f);
                    EqualizerState.getInstance().setBassStrength(strength, true);
                }
            });
        } else if ("ACTION_CHANGE_VIRTUAL_ADDITION".equals(action)) {
            runIfAllowed(new Runnable() {
                @Override
                public void run() {
                    float strength = Math.min(1, EqualizerState.getInstance().getVirtualStrength() + 0.01f);
                    EqualizerState.getInstance().setVirtualStrength(strength, true);
                }
            });
        } else if ("ACTION_CHANGE_VIRTUAL_SUBTRACTION".equals(action)) {
            runIfAllowed(new Runnable() {
                @Override
                public void run() {
                    float strength = Math.max(0, EqualizerState.getInstance().getVirtualStrength() - 0.01f);
                    EqualizerState.getInstance().setVirtualStrength(strength, true);
                }
            });
        } else if ("ACTION_CHANGE_VOLUME_MUTE".equals(action)) {
            // Volume actions skip both gates. Mute through max map to indexes 0 to 7 of
            // DEFAULT_PRESETS, except 160, which uses index 4 of ALTERNATE_PRESETS.
            applyVolumePreset(0, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_30".equals(action)) {
            applyVolumePreset(1, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_60".equals(action)) {
            applyVolumePreset(2, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_100".equals(action)) {
            applyVolumePreset(3, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_125".equals(action)) {
            applyVolumePreset(4, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_150".equals(action)) {
            applyVolumePreset(5, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_160".equals(action)) {
            applyVolumePreset(4, VolumePresets.ALTERNATE_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_175".equals(action)) {
            applyVolumePreset(6, VolumePresets.DEFAULT_PRESETS);
        } else if ("ACTION_CHANGE_VOLUME_MAX".equals(action)) {
            applyVolumePreset(7, VolumePresets.DEFAULT_PRESETS);
        } else if ("action_stop_service".equals(action) || "action_exit".equals(action)) {
            // A full exit also releases equalizer state and closes every tracked activity;
            // action_finish_service_only below only stops the service.
            EqualizerState.getInstance().release();
            ActivityTracker.getInstance().finishAllActivities();
            stopSelfAndForeground();
            needUpdateNotification = false;
        } else if ("action_finish_service_only".equals(action)) {
            stopSelfAndForeground();
            needUpdateNotification = false;
        }
        // Throttled to one refresh per 1000 ms on O and later. After action_update_notification
        // the time was just set, so this is skipped. Bass taps 300 ms apart refresh at 0 ms and
        // 1200 ms but not at 300, 600 or 900 ms.
        if (needUpdateNotification && SdkCheck.isAtLeastO()) {
            if (SystemClock.elapsedRealtime() - lastNotificationTime > 1000) {
                updateNotification();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // arrives with a null intent.
        return START_STICKY;
    }

    /**
     * getLevels returns a pair: values[0] becomes the bass strength and values[1] the virtual
     * strength. A refreshEffect is then posted 100 ms later on the main handler. Nothing cancels
     * an earlier pending refresh, so each rapid tap schedules its own.
     */
    private void applyVolumePreset(int i, int[][] presets_array) {
        float[] values = VolumePresets.getLevels(i, presets_array);
        EqualizerState.getInstance().setBassStrength(values[0], 9);
        EqualizerState.getInstance().setVirtualStrength(values[1], true, 9);
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EqualizerState.getInstance().refreshEffect(false, false, false);
            }
        }, 100);
    }
}
