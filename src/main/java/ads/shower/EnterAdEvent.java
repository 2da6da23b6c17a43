/*
 * Runs the entry ad shown while a launch activity is up, then finishes that activity.
 * showInterstitial first tries a cached app-open ad and otherwise falls back to the base
 * interstitial path. handleAd shows the ad and starts a 3-second timeout. Whichever comes first,
 * the close or the timeout, runs onComplete and finishIfReady, and opening the ad cancels the
 * timeout. finishIfReady finishes at once, or 3 seconds later when an app-open ad was shown,
 * unless setEnabled(false) was called.
 */
package ads.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.prisario.adv.request.RequestBuilder;

import adcache.AdCacheManager;

import adsettings.AdManager;

import app.util.Logger;
import app.util.ToastUtils;

import adcore.AdListener;
import adcore.AdEventListener;
import adcore.AdUtils;
import adcore.AdWrapper;

public class EnterAdEvent extends AdRunParams {

    private AdWrapper loadedAd;
    private Runnable onComplete;
    private Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        activity.finish();
                    } catch (Exception e) {
                        Logger.logError("AdvManager", e);
                    }
                }

                // Clearing activity makes any later run a no-op, so repeated finish requests
                // finish the activity only once.
                activity = null;
            }
        }
    };

    private boolean enabled = true;
    private boolean shownOpenAd = false;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            //停止监听
            if (loadedAd != null)
                loadedAd.removeListener(adListener);

            if (onComplete != null) onComplete.run();
            finishIfReady();
        }
    };
    private final AdEventListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            handler.removeCallbacks(timeoutTask);
            if (onComplete != null) onComplete.run();
            finishIfReady();
        }

        @Override
        public void onAdOpened() {
            handler.removeCallbacks(timeoutTask);
        }
    };

    public EnterAdEvent(Activity activity) {
        this.activity = activity;
        placement = "enter_interstitial_ad";
    }

    private void finishIfReady() {
        if (enabled) {
            // shownOpenAd is set only in showInterstitial, when an app-open ad was found.
            if (shownOpenAd) {

                if (Logger.isStrictMode) {
                    if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                        throw new IllegalStateException("WelcomeActivity can not be finished when starting MainActivity!");
                    }
                }

                // Removing first keeps a single pending finish, so a second call restarts the 3000
                // ms delay instead of queuing another finish.
                handler.removeCallbacks(finishTask);
                handler.postDelayed(finishTask, 3000);
            } else {
                finishTask.run();
            }
        }
    }

    @Override
    public void showInterstitial(AdCacheManager cacheManager, String placement) {
        //显示开屏广告
        if (!AdManager.isAdsMuted() && RequestBuilder.isRequestAllowed("ADMOB_APP_OPEN", "enter_app_open_ad")
                && AdUtils.canShow(activity)) {
            AdWrapper interstitial = cacheManager.getAdIfEnabled("ADMOB_APP_OPEN", "enter_app_open_ad");
            if (Logger.isDebug) Log.v("AdvManager", "Get enter open ad: " + interstitial);
            if (interstitial != null) {
                // This is set before handleAd so that closing this ad delays the finish by 3
                // seconds instead of finishing at once.
                shownOpenAd = true;
                handleAd(interstitial, true);
                return;
            }
            // Reached when no open ad is cached: a preload is requested and this launch falls
            // through to the ordinary interstitial.
            cacheManager.preloadAd("ADMOB_APP_OPEN");
        }

        super.showInterstitial(cacheManager, placement);
    }

    @Override
    public boolean isRequestAllowed(String placement) {
        // Besides the request rule, the activity must have window focus and a visible decor view.
        return RequestBuilder.isRequestAllowed(placement, this.placement)
                && (activity.hasWindowFocus() && activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE);
    }

    @Override
    public void handleAd(AdWrapper adWrapper, boolean hidden) {
        if (Logger.isDebug) ToastUtils.show(activity, "L.isDebug=true,日志打印未关闭");
        if (adWrapper == null) {
            // With no ad, completion and finishing happen immediately and no timeout is posted.
            timeoutTask.run();
        } else {
            loadedAd = adWrapper;
            AdManager.setAdsLoadable(true);
            adWrapper.addListener(adListener);
            adWrapper.show(activity);
            // If the ad neither opens nor closes within 3000 ms, timeoutTask gives up on it and
            // proceeds; onAdOpened cancels this.
            handler.postDelayed(timeoutTask, 3000);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EnterAdEvent setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public EnterAdEvent setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }
}
