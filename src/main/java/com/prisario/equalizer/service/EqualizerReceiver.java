/*
 * Keeps at most one process-wide receiver for the stop-other-equalizer broadcast, registered on
 * the application context. When such a broadcast names a package other than this app's, the local
 * equalizer is shut down. Shutdown releases the effect, detaches the controller, and then either
 * tells the equalizer service to exit or finishes every activity.
 */
package com.prisario.equalizer.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import app.permission.PermissionChecker;

import com.zenlelor.library.service.EqualizerService;

import app.util.ActivityTracker;
import app.util.DarkModeUtil;
import app.util.Logger;

import app.player.EqualizerController;

import app.window.PlaybackController;
import app.window.PlayerManager;

public class EqualizerReceiver extends BroadcastReceiver {
    private static EqualizerReceiver instance;

    private void stopEqualizer(Context context) {
        // The effect is released only while playback is active, but the controller is detached in
        // every case.
        if (PlaybackController.isPlaying()) {
            PlayerManager.getInstance().releaseEffect();
        }
        EqualizerController.getInstance().detach();
        // When the service is running, shutdown goes through its exit action with the extra set to
        // true. Otherwise no service is left, and finishing the activities closes the app's
        // screens.
        if (EqualizerService.isRunning()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_data", true);
            PermissionChecker.release();
            EqualizerService.startServiceWithExtras(context, "action_exit", bundle);
        } else {
            PermissionChecker.release();
            ActivityTracker.getInstance().finishAllActivities();
        }
    }

    public static void register() {
        if (instance == null) {
            try {
                Application application = ActivityTracker.getInstance().getApplication();
                instance = new EqualizerReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.prisario.equalizer.ACTION_STOP_OTHER_EQUALIZER");
                DarkModeUtil.registerReceiver(application, instance, filter, true);
            } catch (Exception ex) {
                Logger.logException("EqualizerService", ex);
                // Clearing the instance after a failure lets a later register call try again.
                instance = null;
            }
        }
    }

    public static void unregister() {
        if (instance != null) {
            try {
                ActivityTracker.getInstance().getApplication().unregisterReceiver(instance);
            } catch (Exception ex) {
                Logger.logException("EqualizerService", ex);
            } finally {
                // The instance is cleared even when unregistering throws, so register can create a
                // new receiver afterwards.
                instance = null;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            if (Logger.enabled) {
                Log.e("EqualizerReceiver", "onReceive:" + intent.getAction());
            }
            String packageName = intent.getStringExtra("key_package_name");
            // A missing package name, or this app's own package name, is ignored, so a broadcast
            // this app sends does not stop its own equalizer.
            if (packageName != null && !packageName.equals(context.getPackageName()) && "com.prisario.equalizer.ACTION_STOP_OTHER_EQUALIZER".equals(intent.getAction())) {
                stopEqualizer(context);
            }
        }
    }
}
