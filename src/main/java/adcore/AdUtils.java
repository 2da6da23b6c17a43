package adcore;

import android.app.Activity;

public final class AdUtils {

    private AdUtils() {
    }

    /**
     * An ad can be shown over an activity that is neither finishing nor destroyed.
     */
    public static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
