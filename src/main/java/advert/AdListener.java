package advert;

import android.app.Activity;
import android.os.SystemClock;

import adcore.AdUtils;
import adcore.AdWrapper;

import adsettings.AdManager;
import adsettings.AppOpenAdConfig;

import app.ads.AdvManager;
import app.util.ActivityTracker;

/**
 * Watches the activities: when the app comes back to the foreground after the app-open interval,
 * a ready app-open ad is shown over the activity, unless the activity filter excludes it.
 */
public class AdListener implements ActivityTracker.OnInfoListener {

    private long backgroundTime;

    @Override
    public void onInfo(ActivityTracker.ActivityInfo info) {
        // State 5 is stopped and 2 is started; the started count says whether the app is visible.
        int started = ActivityTracker.getInstance().getStartedCount();
        if (info.getState() == 5 && started == 0) {
            backgroundTime = SystemClock.elapsedRealtime();
        } else if (info.getState() == 2 && started == 1 && backgroundTime > 0) {
            long away = SystemClock.elapsedRealtime() - backgroundTime;
            backgroundTime = 0;
            if (info.getContext() instanceof Activity) {
                showAppOpenAd((Activity) info.getContext(), away);
            }
        }
    }

    private void showAppOpenAd(Activity activity, long away) {
        AppOpenAdConfig config = AdManager.getAppOpenConfig();
        if (!config.isIntervalElapsed(away) || config.getFilter().accepts(activity) || !AdUtils.canShow(activity)) {
            return;
        }
        AdWrapper ad = AdvManager.getInstance().getAdsCache().getReadyAd("ADMOB_APP_OPEN", "resume_app_open_ad");
        if (ad != null) {
            AdManager.setInterstitialReady(true);
            ad.addListener(new adcore.AdListener() {
                @Override
                public void onAdClosed() {
                    AdManager.setInterstitialReady(false);
                }
            });
            ad.show(activity);
        }
    }
}
