/*
 * Sets up activity tracking when the process starts. It keeps one process-wide registered flag
 * that switches the playback timer and the floating-window checker on or off. Repeated register or
 * unregister calls do nothing until the flag has flipped.
 */
package com.prisario.equalizer.service;

import android.app.Application;
import android.util.Log;

import app.util.ActivityTracker;
import app.util.Logger;

import app.window.FloatingWindowChecker;
import app.window.PlaybackController;
import window.PlaybackCountListener;

public class EqualizerApplication extends Application {
    private static boolean registered;

    public static void registerComponent() {
        if (Logger.enabled) {
            Log.e("EqualizerApplication", "registerEqualizerComponent");
        }
        // The context comes from the tracked application, so this relies on onCreate having
        // already initialized ActivityTracker.
        if (!registered) {
            registered = true;
            PlaybackController.setTimerEnabled(true);
            FloatingWindowChecker.setContext(ActivityTracker.getInstance().getApplication().getApplicationContext());
        }
    }

    public static void unregisterComponent() {
        if (Logger.enabled) {
            Log.e("EqualizerApplication", "unregisterEqualizerComponent");
        }
        if (registered) {
            registered = false;
            PlaybackController.setTimerEnabled(false);
            FloatingWindowChecker.setContext(null);
            FloatingWindowChecker.setPolling(false);
        }
    }

    public static void releaseReceiver() {
        EqualizerReceiver.unregister();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without resources the process kills itself at once instead of going on with setup.
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        ActivityTracker.getInstance().init(this);
        ActivityTracker.getInstance().addCountListener(new PlaybackCountListener());
    }
}
