package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Reads the device configuration (night mode, layout direction, locale) and wraps the platform
 * calls whose form depends on the API level (foreground services, runtime receivers).
 */
public final class DarkModeUtil {

    private DarkModeUtil() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** True while the system night mode is on. */
    public static boolean isDarkMode(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** True when the configured locale lays out right to left (Arabic, Hebrew...). */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRightToLeft(Context context) {
        return isRtl(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /** Starts the activity; from a context that is not an activity it starts in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the service in the foreground with the notification; from API 29 on with the given
     * foreground service type (ServiceInfo.FOREGROUND_SERVICE_TYPE_*, 2 = media playback).
     */
    public static void startForegroundCompat(Service service, int id, Notification notification, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(id, notification, type);
        } else {
            service.startForeground(id, notification);
        }
    }

    public static void postNotification(Service service, int id, Notification notification, int type) {
        startForegroundCompat(service, id, notification, type);
    }

    /** Registers a runtime receiver; from API 33 on it must say whether other apps may reach it. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
