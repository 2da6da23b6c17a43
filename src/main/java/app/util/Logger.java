package app.util;

import android.util.Log;

/**
 * The app's log switch and log calls. All flags name one switch, the debug build flag: off in
 * a release, so that debug output and development checks stay silent; errors are always logged.
 */
public final class Logger {

    public static boolean DEBUG = false;
    public static boolean debug = DEBUG;
    public static boolean enabled = DEBUG;
    public static boolean debugEnabled = DEBUG;
    public static boolean debugMode = DEBUG;
    public static boolean isDebug = DEBUG;
    public static boolean logEnabled = DEBUG;
    public static boolean devChecks = DEBUG;
    public static boolean isStrictMode = DEBUG;
    public static boolean checkMainThread = DEBUG;

    private Logger() {
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void e(String tag, Throwable e) {
        error(tag, e);
    }

    public static void log(String tag, Throwable e) {
        error(tag, e);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
