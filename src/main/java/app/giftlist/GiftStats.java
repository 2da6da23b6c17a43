package app.giftlist;

import android.app.Application;
import android.util.Log;

import app.appwall.AppWallConfig;

/**
 * Reports a gift click. The app carries no analytics service, so the report goes to the log.
 */
public abstract class GiftStats {

    public static void report(Application application, String title, String packageName) {
        if (AppWallConfig.isLogEnabled()) {
            Log.i("GiftStats", application.getPackageName() + " gift click: " + packageName + " (" + title + ")");
        }
    }
}
