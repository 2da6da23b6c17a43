/*
 * Shows an interstitial only after a set number of qualifying calls, counting them in static state
 * shared by every instance. Each handleAd call adds increment to sessionShownCount.
 * isRequestAllowed lets the next ad through once that count reaches a threshold, which is
 * firstLimit on the first run and the configured interval count afterwards. When an ad is used or
 * opened, the count drops back to increment - 1 and firstRun and hasShown record that an ad has
 * appeared; reset restores the starting state.
 */
package ads.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;

import app.ads.AdvManager;
import app.ads2.AdConfig;
import app.util.Logger;
import app.util.ToastUtils;

import adcore.AdWrapper;

/**
 * 按间隔次数限制的广告展示
 */
public class FeatureAdBuilder extends JumpAdEvent {

    /**
     * These are static, so the counters span all instances and persist until reset is called.
     */
    private static boolean hasShown, firstRun = true;
    private static int sessionShownCount;
    private final String placementKey;
    private final String group;
    public static boolean logEnabled = false; //广告次数提示

    private boolean useFrequencyLimit = true;
    private int period = 20, firstLimit = 1, limitOverride = -1, increment = 1;

    public FeatureAdBuilder(Activity activity, String placementKey) {
        super(activity);
        this.placementKey = placementKey;
        this.group = "main";
        this.period = 20;
    }

    public static int getSessionShownCount() {
        return sessionShownCount;
    }

    private int computeMaxCount() {
        "main".equals(group);
        return AdConfig.getIntervalCount(placementKey, group, period);
    }

    public static void reset() {
        sessionShownCount = 0;
        firstRun = true;
        hasShown = false;
    }

    public static void setSessionShownCount(int sessionShownCount) {
        FeatureAdBuilder.sessionShownCount = sessionShownCount;
    }

    @Override
    public void onAdUsed() {
        super.onAdUsed();
        // With increment 1 this sets the count to 0, so the next interval starts counting from
        // zero.
        setSessionShownCount(increment - 1);
        if (firstRun) {
            firstRun = false;
        }
        if (!hasShown) {
            hasShown = true;
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        setSessionShownCount(increment - 1);
        if (firstRun) {
            firstRun = false;
        }
        if (!hasShown) {
            hasShown = true;
        }
    }

    @Override
    public boolean isRequestAllowed(String placement) {
        if (Logger.isDebug) {
            Log.v("LimitShower", "sIntervalCount:" + sessionShownCount + " max:" + computeMaxCount());
        }
        int mExpectedLoadCount = AdConfig.getInterstitialFlag(placementKey);
        boolean allowed = this.useFrequencyLimit && RequestBuilder.canRequestLimited(placement, this.placement, mExpectedLoadCount);
        boolean isLimitExceeded = false;
        if (allowed) {
            int maxCount;
            if (AdvManager.getInstance().isAdsDisabled()) {
                // When isAdsDisabled is true, a non-negative limitOverride replaces the interval
                // count, but only until the first ad has shown.
                maxCount = hasShown ? computeMaxCount() : (limitOverride >= 0 ? limitOverride : computeMaxCount());
            } else {
                maxCount = firstRun ? firstLimit : computeMaxCount();
            }
            // Example with the defaults, on the first run, with isAdsDisabled false: maxCount is
            // 1. A count of 0 gives false, handleAd raises the count to 1, and the next call
            // passes because 1 >= 1.
            isLimitExceeded = sessionShownCount >= maxCount;
        }

        return allowed && isLimitExceeded;
    }

    @Override
    public void handleAd(AdWrapper adWrapper, boolean hidden) {
        if (!hidden && !this.useFrequencyLimit) {
            // When the frequency limit is off and the request was refused, the threshold is
            // checked here instead: 1 on a first run with ads not disabled, otherwise the interval
            // count.
            hidden = firstRun && !AdvManager.getInstance().isAdsDisabled() ?
                    sessionShownCount >= 1 :
                    sessionShownCount >= computeMaxCount();
        }
        if (logEnabled)
            ToastUtils.show(activity, "间隔次数:" + sessionShownCount + (hidden ? " 应该展示广告" : " 不展示广告"));
        // The count grows on every call, whether or not an ad is then shown.
        setSessionShownCount(sessionShownCount + increment);
        super.handleAd(adWrapper, hidden);
    }

    public int getPeriod() {
        return period;
    }


    public int getFirstLimit() {
        return firstLimit;
    }

    public int getLimitOverride() {
        return limitOverride;
    }

    public int getIncrement() {
        return increment;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public String getGroup() {
        return group;
    }

    public boolean isUseFrequencyLimit() {
        return useFrequencyLimit;
    }

    public FeatureAdBuilder setPeriod(int period) {
        this.period = period;
        return this;
    }

    public FeatureAdBuilder setFirstLimit(int firstLimit) {
        this.firstLimit = firstLimit;
        return this;
    }


    public FeatureAdBuilder setDismissCallback(Runnable onDismiss) {
        return (FeatureAdBuilder) super.setOnDismiss(onDismiss);
    }
}
