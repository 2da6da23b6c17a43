/*
 * Process-wide static state for ad display. initialize() resets the runtime flags, bumps the
 * app-open count read from AdConfig, may persist that count, and starts the SDK. After that,
 * activity callbacks, setters and a delayed reset keep the flags current. Six config objects are
 * held as single final instances; each apply method copies a caller's values into them with
 * copyFrom, so references returned by the getters stay the same and see later updates. All fields
 * are plain statics with no locking.
 */
package adsettings;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;

import app.ads2.AdConfig;
import app.sdk.SdkInitializer;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.MainHandler;
import app.util.StringUtils;
import app.util.ToastUtils;

public abstract class AdManager {

    /**
     * Guards initialize() so its body runs once, until resetInitialized() clears the flag.
     */
    private static boolean initialized;
    private static boolean adsLoadable;
    private static int sessionCount;
    private static boolean firstSession;
    private static int appOpenCount;
    private static boolean interstitialAdsEnabled = true;
    private static boolean rewardedAdsEnabled = true;
    /**
     * Count of resumed minus paused activities; it is only correct if each activityResumed() is
     * paired with one activityPaused().
     */
    private static int resumedActivities;
    private static boolean interstitialReady;
    private static boolean adsMuted;
    private static boolean pendingSave;
    /**
     * Time of the last shown ad on the SystemClock.elapsedRealtime() clock, which
     * wasRecentlyShown() compares against, so setLastAdShownTime must be given a value from that
     * same clock.
     */
    private static long lastAdShownTime;

    public static void warmUp() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Loadability starts false on every initialization and stays false until
        // setAdsLoadable(true) is called.
        adsLoadable = false;
        sessionCount = 0;
        interstitialAdsEnabled = true;
        rewardedAdsEnabled = true;
        resumedActivities = 0;
        // One more than the stored count. A stored 0 gives 1, which marks the first session below;
        // a stored 3 gives 4, so firstSession is false.
        appOpenCount = AdConfig.getAppOpenCount() + 1;
        firstSession = appOpenCount <= 1;
        // The incremented count is written back only when saving is enabled; otherwise the next
        // start reads the same stored value again.
        if (shouldLoadAdsNow()) {
            AdConfig.setAppOpenCount(appOpenCount);
        }
        SdkInitializer.start();
    }

    private static boolean shouldLoadAdsNow() {
        // Returns true when the local AppSettings save flag is set, and otherwise falls back to
        // the flag stored in AdConfig.
        if (adSettings.isSaveAppOpenCount()) {
            return true;
        } else {
            return AdConfig.isSaveAppOpenCount();
        }
    }

    /**
     * Lets initialize() run again, which re-reads the stored count and increments it a second
     * time.
     */
    public static void resetInitialized() {
        initialized = false;
    }

    public static void applyBetaConfig(BetaUpgradeConfig config) {
        betaConfig.copyFrom(config);
    }

    public static AppOpenAdConfig getAppOpenConfig() {
        return appOpenConfig;
    }

    public static void applyAppOpenConfig(AppOpenAdConfig config) {
        appOpenConfig.copyFrom(config);
    }

    public static BetaUpgradeConfig getBetaConfig() {
        return betaConfig;
    }

    public static AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (Logger.debug) {
            ToastUtils.show(ActivityTracker.getInstance().getApplication(), "请求携带测试设备号");
        }
        return builder.build();
    }

    /**
     * Returns the digested ANDROID_ID in upper case, or an empty string when the setting is null
     * or reading it throws.
     */
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                return StringUtils.digest(id).toUpperCase();
            }
        } catch (Exception e) {
            Logger.error("RequestBuilder", e);
        }
        return "";
    }

    public static GroupConfig getGroupConfig() {
        return groupConfig;
    }

    /**
     * Calls initialize() first, so the first query sets up state; right after that this returns
     * false until setAdsLoadable(true) is called.
     */
    public static boolean areAdsLoadable() {
        initialize();
        return adsLoadable;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedAdsEnabled() {
        return rewardedAdsEnabled;
    }

    public static boolean isInterstitialAdsEnabled() {
        return interstitialAdsEnabled;
    }

    public static boolean isFirstSession() {
        return firstSession;
    }

    /**
     * True while at least one activity is resumed; more pause calls than resume calls drive the
     * counter negative, which also yields false.
     */
    public static boolean hasResumedActivity() {
        return resumedActivities > 0;
    }

    public static int getSessionCount() {
        return sessionCount;
    }

    /**
     * Adds n to the session counter; a negative n lowers it, and only initialize() sets it back to
     * zero.
     */
    public static void addSessionCount(int n) {
        sessionCount += n;
    }

    public static FeedbackTarget getFeedbackTarget() {
        return feedbackTarget;
    }

    public static AppSettings getAdSettings() {
        return adSettings;
    }

    public static void applyAdSettings(AppSettings settings) {
        adSettings.copyFrom(settings);
    }

    public static void applyFeedbackTarget(FeedbackTarget feedbackTarget) {
        AdManager.feedbackTarget.copyFrom(feedbackTarget);
    }

    public static void applyGroupConfig(GroupConfig groupConfig) {
        AdManager.groupConfig.copyFrom(groupConfig);
    }

    public static AdPolicy getAdPolicy() {
        return adPolicy;
    }

    public static void applyAdPolicy(AdPolicy adPolicy) {
        AdManager.adPolicy.copyFrom(adPolicy);
    }

    public static boolean isAdmobHidden() {
        return adPolicy.isHideAllAdmob();
    }

    public static boolean isAdsMuted() {
        return adsMuted;
    }

    public static void activityResumed() {
        ++resumedActivities;
    }

    public static void activityPaused() {
        --resumedActivities;
    }

    public static void setInterstitialReady(boolean ready) {
        interstitialReady = ready;
    }

    public static void setRewardedAdsEnabled(boolean enabled) {
        rewardedAdsEnabled = enabled;
    }

    public static void setInterstitialAdsEnabled(boolean enabled) {
        interstitialAdsEnabled = enabled;
    }

    public static void setAdsLoadable(boolean loadable) {
        adsLoadable = loadable;
    }

    public static void setAdsMuted(boolean muted) {
        adsMuted = muted;
    }

    public static void setPendingSave(boolean pending) {
        pendingSave = pending;
    }

    public static boolean isPendingSave() {
        return pendingSave;
    }

    public static void setLastAdShownTime(long time) {
        lastAdShownTime = time;
    }

    /**
     * Runs on the main handler after the delay. It clears the scheduled flag first so that a new
     * reset can be scheduled, then turns the adv-rate setting off in AdConfig.
     */
    private static final Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {
            AdManager.resetScheduled = false;
            AdConfig.setAdvRateEnabled(false);
        }
    };

    /**
     * Tracks whether resetRunnable is posted, so scheduleReset() posts it at most once and
     * cancelReset() only removes a pending one.
     */
    private static boolean resetScheduled;

    /**
     * Posts the reset 4000 ms ahead; repeated calls while one is pending do not push the deadline
     * back.
     */
    public static void scheduleReset() {
        if (!resetScheduled) {
            resetScheduled = true;
            MainHandler.getInstance().postDelayed(resetRunnable, 4000);
        }
    }

    public static void cancelReset() {
        if (resetScheduled) {
            resetScheduled = false;
            MainHandler.getInstance().removeCallbacks(resetRunnable);
        }
    }

    /**
     * True within 2000 ms of the last ad. An ad shown at 10000 with now at 11500 gives a gap of
     * 1500, so true; at 12500 the gap is 2500, so false.
     */
    public static boolean wasRecentlyShown() {
        long now = SystemClock.elapsedRealtime();
        return now - lastAdShownTime < 2000;
    }

    /**
     * Declared after the methods but initialized during class loading, before any static method
     * can use them.
     */
    private static final AdPolicy adPolicy = new AdPolicy();
    private static final GroupConfig groupConfig = new GroupConfig();
    private static final AppOpenAdConfig appOpenConfig = new AppOpenAdConfig();
    private static final FeedbackTarget feedbackTarget = new FeedbackTarget();
    private static final AppSettings adSettings = new AppSettings();
    private static final BetaUpgradeConfig betaConfig = new BetaUpgradeConfig();

}
