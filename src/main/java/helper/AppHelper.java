package helper;

import android.app.Activity;

import app.ads.AdvManager;
import app.ui.AdManager;

/**
 * The main screen's ad steps: a pending interstitial shown once the screen is up or back, the exit
 * ad before the app closes, and the app-open ad skipped when the screen returns from a screen of
 * its own.
 */
public final class AppHelper {

    private AppHelper() {
    }

    public static void setup(Activity activity) {
        AdManager.showPendingAd(activity);
    }

    public static void onResumed(Activity activity) {
        AdManager.showPendingAd(activity);
    }

    public static void confirmExit(Activity activity, Runnable exit) {
        AdManager.showExitInterstitial(activity, exit);
    }

    public static void setSkipAdOnResume(boolean skip) {
        AdvManager.getInstance().setAppOpenEnabled(skip);
    }
}
