/*
 * Runs the edge-lighting overlay as a foreground service. Static helpers start or stop it with an
 * optional action. onStartCommand turns these actions into notification updates, a delayed
 * shutdown, or a toggle of the stored floating setting. A static running flag is set in onCreate
 * and cleared on every stop path, and sendNotification checks it before posting. The service joins
 * the main-thread bus in onCreate to react to permission and play-state events. It leaves the bus
 * in onDestroy, which also removes the overlay.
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

import app.ui.SettingsManager;

import app.eventbus2.Subscribe;

import com.zenlelor.library.model.notification.BaseNotificationHelper;
import com.zenlelor.library.model.notification.FloatWindowHelper;
import com.zenlelor.library.model.notification.NotificationHelper;
import com.zenlelor.library.service.EqualizerService;
import com.lb.library.service.LifecycleService;

import app.eventbus.MainThreadBus;
import app.util.DarkModeUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ObjectStore;
import app.util.SdkCheck;

import app.visualizer.FloatingWindowEvent;
import app.visualizer.PlayStateEvent;

import floating.FloatWindowBase;

import app.window.EffectSupport;
import app.window.NightModeHelper;

import edge.EdgeWindow;

public class EqualizerEdgeService extends LifecycleService {
    private BaseNotificationHelper notificationHelper;
    private FloatWindowBase floatWindowHelper;
    private boolean nightMode;
    /**
     * Elapsed-realtime time of the last foreground notification; onStartCommand compares against
     * it so it does not post again within one second.
     */
    private long lastNotifyTime;
    private static boolean running;

    /**
     * Created on first use and then reused for the life of the service.
     */
    private FloatWindowBase getFloatWindowHelper() {
        if (floatWindowHelper == null) {
            floatWindowHelper = new FloatWindowHelper();
        }
        return floatWindowHelper;
    }

    private BaseNotificationHelper getNotificationHelper() {
        if (this.notificationHelper == null) {
            this.notificationHelper = new NotificationHelper();
        }
        return notificationHelper;
    }

    /**
     * The intent targets this service and carries the optional action and extras; EffectSupport
     * supplies a request code on each call. From API 26 the result is a foreground-service
     * PendingIntent, matching how startEdgeService starts the service.
     */
    public static PendingIntent createPendingIntent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, EqualizerEdgeService.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (extras != null)
            intent.putExtras(extras);
        if (action != null)
            intent.setAction(action);
        int requestCode = EffectSupport.nextRequestCode();
        if (Build.VERSION.SDK_INT >= 26)
            return PendingIntent.getForegroundService(context, requestCode, intent, ObjectStore.getPendingIntentFlags());
        return PendingIntent.getService(context, requestCode, intent, ObjectStore.getPendingIntentFlags());
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Marks the overlay not ready before leaving the foreground and stopping the service.
     */
    private void stopEdgeLighting() {
        EdgeWindow.getInstance().setReady(false);
        shutdown();
    }

    public static void startEdgeService(Context context, String action, Bundle bundle) {
        try {
            Intent intent = new Intent(context, EqualizerEdgeService.class);
            if (action != null) {
                intent.setAction(action);
            }

            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // A service started with startForegroundService must call startForeground soon
            // afterwards; onCreate does this through sendNotification on API 26 and above.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception exception) {
            // Any failure to start is logged and swallowed, so the caller gets no signal.
            Logger.logException("EqualizerEdgeService", exception);
        }
    }

    public static void stopEdgeService(Context context, String action, Bundle bundle) {
        try {
            Intent intent = new Intent(context, EqualizerEdgeService.class);
            if (action != null) {
                intent.setAction(action);
                // The disable action turns off the stored edge setting and marks the overlay not
                // ready before stopping the service.
                if ("action_edge_disable".equals(action)) {
                    boolean edgeAllowed = false;
                    SettingsManager.getInstance().setFloatingEnable(edgeAllowed);
                    EdgeWindow.getInstance().setOverlayAllowed(edgeAllowed);
                    EdgeWindow.getInstance().setReady(false);
                }
            }
            context.stopService(intent);
            // The running flag is cleared right away instead of waiting for onDestroy.
            running = false;
        } catch (Exception exception) {
            Logger.logException("EqualizerEdgeService", exception);
        }
    }

    protected void shutdown() {
        // Passing true removes the notification along with the foreground state; running is
        // cleared before stopSelf so later sendNotification calls do nothing.
        stopForeground(true);
        running = false;
        stopSelf();
    }

    public void sendNotification() {
        // Once a stop path has cleared the running flag, this returns without touching the
        // notification.
        if (!isRunning())
            return;
        if (Logger.enabled)
            Log.e("EqualizerEdgeService", "sendNotification");
        DarkModeUtil.startForegroundCompat(this, 25327, this.getNotificationHelper().getEdgeLightingNotification(getApplicationContext()), 2);
        lastNotifyTime = SystemClock.elapsedRealtime();
    }

    @Subscribe
    public void onFloatingWindowPermissionChanged(FloatingWindowEvent event) {
        // When the permission is lost, the service stops with the disable action, which also turns
        // off the stored floating setting.
        if (!event.getFlag()) {
            stopEdgeService(getApplicationContext(), "action_edge_disable", null);
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        getFloatWindowHelper().playing(event.isEnabled());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The value 2 is the platform constant for landscape orientation.
        getFloatWindowHelper().onConfigurationChanged(newConfig.orientation == 2);
        boolean updateNotify = false;
        // Night mode is tracked only from API 24, and the notification is posted again only when
        // the night state actually flips.
        if (SdkCheck.isAtLeastN()) {
            boolean nightMode = 32 == NightModeHelper.getInstance().uiModeToNightFlag(newConfig.uiMode);
            if (this.nightMode != nightMode) {
                updateNotify = true;
            }
            this.nightMode = nightMode;
        }
        if (updateNotify)
            sendNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.enabled)
            Log.e("EqualizerEdgeService", "onCreate");
        running = true;
        getFloatWindowHelper().resetApplicationIfLanguageChanged(getApplication());
        MainThreadBus.getInstance().register(this);
        // Stores the starting night state so the first configuration change compares against a
        // real value.
        nightMode = NightModeHelper.getInstance().checkNightMode(this);
        if (SdkCheck.isAtLeastO())
            sendNotification();
    }

    @Override
    public void onDestroy() {
        if (Logger.enabled)
            Log.e("EqualizerEdgeService", "onDestroy");
        running = false;
        EdgeWindow.getInstance().removeOverlay();
        MainThreadBus.getInstance().unregister(this);
        // EqualizerService shares this registration, so the component is unregistered only when
        // that service is not running either.
        if (!EqualizerService.isRunning())
            EqualizerApplication.unregisterComponent();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (Logger.enabled)
            Logger.log("EqualizerEdgeService", "EqualizerEdgeService ：action：" + action);
        // A start with no action, such as a restart caused by START_STICKY, ends early unless the
        // overlay should be shown.
        if (action == null && !EdgeWindow.getInstance().shouldShow())
            return START_NOT_STICKY;
        if (intent != null && intent.getAction() != null) {
            if ("action_edge_update_notification".equals(action)) {
                sendNotification();
            } else if ("action_edge_enable_stop".equals(action)) {
                if (SdkCheck.isAtLeastO())
                    sendNotification();
                // Posts the notification first, then stops a second later on the main handler.
                // Returning not-sticky keeps the system from restarting the service.
                MainHandler.getInstance().postDelayed(() -> stopEdgeLighting(), 1000);
                return START_NOT_STICKY;
            } else if ("action_edge_enable".equals(action)) {
                // Each enable action flips the stored setting, so sending it twice returns the
                // setting to its first value.
                boolean edgeAllowed = !SettingsManager.getInstance().isFloatingEnable();
                SettingsManager.getInstance().setFloatingEnable(edgeAllowed);
                EdgeWindow.getInstance().setOverlayAllowed(edgeAllowed);
                EdgeWindow.getInstance().updateNotification();
            }
        }
        if (SdkCheck.isAtLeastO()) {
            // Posts again only when more than 1000 ms have passed since the last post. For
            // example, a second start 400 ms after onCreate keeps the notification already shown.
            if (SystemClock.elapsedRealtime() - lastNotifyTime > 1000)
                sendNotification();
        }
        return START_STICKY;
    }
}
