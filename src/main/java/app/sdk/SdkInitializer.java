package app.sdk;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import app.util.ActivityTracker;

/**
 * Starts the ad SDK once per process, from the application or from the ad manager's first
 * initialisation, whichever comes first.
 */
public final class SdkInitializer {
    private static boolean started;

    private SdkInitializer() {
    }

    public static void init() {
        start();
    }

    public static synchronized void start() {
        Context context = ActivityTracker.getInstance().getApplication();
        if (started || context == null) {
            return;
        }
        started = true;
        MobileAds.initialize(context, status -> {
        });
    }
}
