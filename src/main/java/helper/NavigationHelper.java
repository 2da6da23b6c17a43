package helper;

import android.app.Activity;

import app.util.StoreUtil;

/**
 * Navigation from the settings screen: "more" opens the store's search for the maker's other
 * apps; runAction starts a screen.
 */
public class NavigationHelper {

    public static void open(Activity activity) {
        StoreUtil.openUrl(activity, "https://play.google.com/store/search?q=equalizer&c=apps");
    }

    public static void runAction(Activity activity, Runnable action) {
        if (!activity.isFinishing()) {
            action.run();
        }
    }
}
