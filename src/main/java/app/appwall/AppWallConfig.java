package app.appwall;

import app.util.Logger;

/**
 * Switches of the app wall: its logs follow the app's log switch; the fullscreen choice is kept
 * from AppWallSettings by AppWallManager.init.
 */
public abstract class AppWallConfig {
    private static boolean fullscreen;

    public static boolean isDebug() {
        return Logger.isDebug;
    }

    public static boolean isLogEnabled() {
        return Logger.logEnabled;
    }

    public static void logError(String tag, Throwable e) {
        Logger.logError(tag, e);
    }

    public static void setFullscreen(boolean fullscreen) {
        AppWallConfig.fullscreen = fullscreen;
    }
}
