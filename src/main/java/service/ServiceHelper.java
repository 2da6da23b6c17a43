package service;

import android.content.Context;

import com.zenlelor.library.service.EqualizerService;

/**
 * Tells the running EqualizerService that a setting changed, so it posts its notification again.
 */
public class ServiceHelper {

    public static void update(Context context) {
        if (EqualizerService.isRunning()) {
            EqualizerService.startServiceWithData(context, "action_update_notification", -1);
        }
    }
}
