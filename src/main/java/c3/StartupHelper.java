package c3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ui.AdManager;
import helper.ActivityHelper;

/**
 * The welcome screen's steps: the launch intent's enter-ad flag, the one-time set-up, and the
 * enter ad that runs before the next screen opens.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void handleLaunchIntent(Intent intent) {
        AdManager.applyEnterAdFlag(intent);
    }

    public static void initAppComponents(Context context) {
        ActivityHelper.initSettings(context);
    }

    public static void initAppServices(Context context) {
        ActivityHelper.initServices(context);
    }

    public static void checkAndRun(Activity activity, Runnable next) {
        AdManager.showMainInterstitial(activity, next);
    }
}
