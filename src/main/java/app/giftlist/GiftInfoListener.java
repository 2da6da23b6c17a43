package app.giftlist;

import android.content.Context;

import app.util.ActivityTracker;
import appwall.AppWallManager;

/**
 * Loads the app wall when an activity comes to the front: the first time the stored list and the
 * download, afterwards a recheck of the installed gifts (the user may have installed one).
 */
public class GiftInfoListener implements ActivityTracker.OnInfoListener {
    public static final GiftInfoListener instance = new GiftInfoListener();

    /** ActivityTracker's state for onActivityResumed. */
    private static final int STATE_RESUMED = 3;

    @Override
    public void onInfo(ActivityTracker.ActivityInfo activityInfo) {
        Context context = activityInfo.getContext();
        if (activityInfo.getState() == STATE_RESUMED && context != null) {
            AppWallManager.getInstance().getGiftManager().load(context.getApplicationContext());
        }
    }
}
