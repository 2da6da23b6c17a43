package helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import com.zenlelor.library.service.EqualizerService;

import app.ui.AdManager;
import app.ui.SettingsManager;

/**
 * The start-up steps the application and the screens run: the ad and app-wall set-up once per
 * process, the settings and the equalizer service on the first screen, the consent step on the
 * welcome screen, and the touches the ad debug gesture listens to.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void init(Application application) {
        AdManager.initAdsSdk(application);
    }

    public static void initSettings(Context context) {
        SettingsManager.getInstance();
    }

    public static void initServices(Context context) {
        EqualizerService.startServiceWithData(context, "action_update_notification", 0);
    }

    public static void prepare(Activity activity) {
        AdManager.showMainDialog(activity);
    }

    public static void handleTouch(Activity activity, MotionEvent event) {
        AdManager.handleTouchEvent(activity, event);
    }
}
