/*
 * Process-wide entry point of the ad layer. init binds the Application, pushes an AdvConfigure's
 * settings into AdManager, installs the request policy and starts Mobile Ads on an IO thread. The
 * completion handler moves back to the main thread to set volume, test devices and content rating,
 * then preloads ads or fetches remote config. The other methods answer readiness checks, show gift
 * dialogs and native ads from the shared AdCacheManager, and run debug helpers.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.test.ActivityAdvTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adcache.AdCacheManager;
import adsettings.AdManager;
import adsettings.AdPolicy;

import app.ads2.AdConfig;
import app.ads2.GoogleRateHelper;
import app.dialog.GiftWallDialog;
import app.task.ThreadPools;
import app.util.ActivityTracker;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.MainHandler;

import ads.debug.AdDebugReport;

import appwall.AppWallManager;

import advert.AdListener;
import adcore.AdWrapper;
import advert.NativeAdWrapper;

import adconfig.AdConfigTask;

import ads.shower.AdRequestBuilder;
import ads.shower.AdRunParams;
import adrequest.IntervalCounter;

public class AdvManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AdvManager instance;
    private int tapCount;
    private long lastTapTime;
    private final AdCacheManager adsCache = new AdCacheManager();
    /**
     * Null until init; each later init call compares against it and skips setup for the same
     * Application.
     */
    private Application application;
    private AdvConfigure advConfigure;
    private final AdListener adListener = new AdListener();
    private final GoogleRateHelper adRecorder = new GoogleRateHelper();

    private AdvManager() {
    }

    public static AdvManager getInstance() {
        if (instance == null) {
            synchronized (AdvManager.class) {
                if (instance == null) {
                    instance = new AdvManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns ads off in a policy; getAdvConfigure uses it for its fallback configuration.
     */
    private static void clearFlag(AdPolicy adPolicy) {
        adPolicy.setAdsEnabled(false);
    }

    private void initMobileAds() {
        MobileAds.initialize(this.application, status -> AdvManager.this.handleInitStatus(status));
    }

    private void retryInit(InitializationStatus status) {
        handleInitStatus(status);
    }

    /**
     * Must run on the main thread, so a call from any other thread posts itself to MainHandler
     * through retryInit and returns, and the work then runs on the main thread.
     */
    private void handleInitStatus(InitializationStatus status) {
        if (!ThreadPools.isMainThread()) {
            MainHandler.getInstance().post(() -> AdvManager.this.retryInit(status));
            return;
        }

        // Muted wins: muted gives volume 0 and muted true, otherwise unmuted at volume 0.5.
        if (AdManager.getAdSettings().isMuted()) {
            MobileAds.setAppVolume(0.0F);
            MobileAds.setAppMuted(true);
        } else {
            MobileAds.setAppMuted(false);
            MobileAds.setAppVolume(0.5F);
        }

        RequestConfiguration config;
        // Debug builds always set a configuration listing this device's Android id (if non-empty)
        // and one fixed id as test devices, plus any rating limit; release builds set one only
        // when a rating limit exists.
        if (Logger.debugEnabled) {
            String androidId = AdManager.getAndroidId(this.application);
            List<String> testDevices = new ArrayList<>(2);
            if (!TextUtils.isEmpty(androidId)) {
                testDevices.add(androidId);
            }
            testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
            RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
            builder.setTestDeviceIds(testDevices);
            if (AdManager.getAdSettings().getLimitLevel() != null) {
                builder.setMaxAdContentRating(AdManager.getAdSettings().getLimitLevel());
            }
            config = builder.build();
            MobileAds.setRequestConfiguration(config);
        } else if (AdManager.getAdSettings().getLimitLevel() != null) {
            RequestConfiguration.Builder builder = new RequestConfiguration.Builder()
                    .setMaxAdContentRating(AdManager.getAdSettings().getLimitLevel());
            MobileAds.setRequestConfiguration(builder.build());
        }

        // Counts as complete when the map has no entry under MobileAds' class name or that entry
        // is READY; only an entry in another state gives false.
        AdapterStatus adapterStatus = status.getAdapterStatusMap().get(MobileAds.class.getName());
        boolean pendingSave = adapterStatus == null || adapterStatus.getInitializationState() == AdapterStatus.State.READY;
        AdManager.setPendingSave(pendingSave);

        if (Logger.logEnabled) {
            Log.e("AdvManager", "onMobileAdsInitComplete :" + AdManager.isPendingSave());
        }

        // Once complete: with ads enabled, every group is preloaded if the setting asks for it;
        // with ads disabled but a valid beta config, config is fetched on the network executor
        // instead.
        if (AdManager.isPendingSave()) {
            if (AdManager.getAdPolicy().isAdsEnabled()) {
                if (AdManager.getAdSettings().isPreloadAllAdmobAdAfterInit()) {
                    this.adsCache.preloadAll(false);
                }
            } else if (AdManager.getBetaConfig().isValid()) {
                ThreadPools.getNetExecutor().execute(new AdConfigTask(AdManager.getBetaConfig()));
            }
        }
    }

    /**
     * Calls AdManager.initialize first, like the readiness checks, and records the group and
     * parameters in the debug report before the runner shows from the shared cache.
     */
    public void requestAd(String groupName, AdRunParams runner) {
        AdManager.initialize();
        AdDebugReport.getInstance().setRunParams(groupName, runner);
        runner.showInterstitial(this.adsCache, groupName);
    }

    /**
     * Checks run in order: interstitial ready, resumed activity, session count above 0, canShowAd,
     * then the interval count. Any refusal runs callback here (if non-null) and returns false. For
     * example, count 2 with interval 3 refuses; 3 with 3 tries the gift, hands callback to the app
     * wall, and resets the count to 0 only if the gift showed.
     */
    public boolean showAdOrRun(Activity activity, Runnable callback) {
        if (AdManager.isInterstitialReady()) {
            if (Logger.logEnabled) {
                Log.e("GiftDisplayDialog", "show disallowed : AppOpenAdShowing");
            }
        } else if (AdManager.hasResumedActivity()) {
            if (Logger.logEnabled) {
                Log.e("GiftDisplayDialog", "show disallowed : DialogShowing");
            }
        } else if (AdManager.getSessionCount() <= 0) {
            if (canShowAd()) {
                int intervalCount = IntervalCounter.getIntervalCount();
                int maxInterval = AdConfig.getGiftDialogIntervalCount();
                if (Logger.logEnabled) {
                    Log.e("GiftDisplayDialog", "show : intervalCount " + intervalCount + " dialogInterval:" + maxInterval);
                }
                if (intervalCount >= maxInterval) {
                    boolean shown = AppWallManager.getInstance().tryShowRandomGift(activity, callback);
                    if (shown) {
                        IntervalCounter.setIntervalCount(0);
                    }
                    return shown;
                }
            } else if (Logger.logEnabled) {
                Log.e("GiftDisplayDialog", "show disallowed : hide all ads or no gift");
            }
        } else if (Logger.logEnabled) {
            Log.e("GiftDisplayDialog", "show disallowed : GiftDialogOpenCount");
        }

        if (callback != null) {
            callback.run();
        }
        return false;
    }

    public boolean canShowAd() {
        if (!AdManager.isAdmobHidden()) {
            return AppWallManager.getInstance().canShowGift();
        }
        return false;
    }

    /**
     * Starts the configured target class with an explicit intent; with no class set, nothing
     * starts and the result is false.
     */
    public boolean startConfiguredActivity(Context context) {
        Class targetClass = AdManager.getFeedbackTarget().getTargetClass();
        if (targetClass != null) {
            context.startActivity(new Intent(context, targetClass));
            return true;
        }
        return false;
    }

    public AdCacheManager getAdsCache() {
        return this.adsCache;
    }

    public AdvConfigure getAdvConfigure() {
        // Missing init throws in debug builds. In release builds a default configure is built with
        // ads disabled in its main policy; it is never marked configured, so that edit stays local
        // and is not sent to AdManager. After this, isInitialized returns true.
        if (this.advConfigure == null) {
            if (Logger.debugEnabled) {
                throw new IllegalStateException("AdvManager.get().getAdvConfigure() is null, please check whether the AdvManager is initialized");
            }
            this.advConfigure = new AdvConfigure().applyMain(config -> clearFlag((AdPolicy) config));
        }
        return this.advConfigure;
    }

    public GoogleRateHelper getAdRecorder() {
        return this.adRecorder;
    }

    /**
     * Only a ready ad of type 4 or 8 gets a new container on the application context, with group
     * and layout set, bound to the ad and loaded; no ready ad or any other type gives null.
     */
    public NativeAdsContainer createNativeAd(String groupName, String placement, int layoutId) {
        AdWrapper ad = this.adsCache.getReadyAd(groupName, placement);
        NativeAdsContainer container = null;
        if (ad != null) {
            if (ad.getAdType() == 4 || ad.getAdType() == 8) {
                container = new NativeAdsContainer(this.application);
            }
            if (container != null) {
                container.setGroupName(groupName);
                container.setInflateLayoutId(layoutId);
                ((NativeAdWrapper) ad).bindContainer(container);
                ((NativeAdWrapper) ad).load();
            } else if (Logger.logEnabled) {
                Log.e("AdvManager", groupName + "不是Native类型广告");
            }
        }
        return container;
    }

    public boolean isInitialized() {
        return this.advConfigure != null;
    }

    /**
     * Does nothing unless the application context is an Application, and repeats for the same
     * Application are skipped even with a different configure. The six objects reach AdManager
     * before markConfigured, so later apply calls forward directly; the request policy is
     * installed before AdManager.initialize and before Mobile Ads starts on the IO executor.
     */
    public void init(Context context, AdvConfigure configure) {
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) return;
        if (configure == null) configure = new AdvConfigure();
        if (this.application != appContext) {
            this.application = (Application) appContext;
            this.advConfigure = configure;
            ActivityTracker.getInstance().init(this.application);
            ActivityTracker.getInstance().addInfoListener(this.adListener);
            AdManager.applyAdPolicy(configure.getMainConfig());
            AdManager.applyGroupConfig(configure.getBannerConfig());
            AdManager.applyAppOpenConfig(configure.getInterstitialConfig());
            AdManager.applyFeedbackTarget(configure.getSplashConfig());
            AdManager.applyAdSettings(configure.getGiftConfig());
            AdManager.applyBetaConfig(configure.getOpenConfig());
            configure.markConfigured();
            // The ad library asks the app's policy before any request.
            RequestBuilder.setRequestPolicy((name, type, label, flag) -> AdManager.getAdPolicy().shouldShowAd(name, type, label, AdManager.isFirstSession(), flag));
            AdManager.initialize();
            ThreadPools.getIoExecutor().execute(this::initMobileAds);
        }
    }

    public boolean isAdReady(String groupName) {
        return isAdReadyForGroup(groupName, null);
    }

    /**
     * Needs both an AdMob id known to the request builder for the group (isAdReady passes null for
     * admobId) and a ready ad for the group in the cache.
     */
    public boolean isAdReadyForGroup(String groupName, String admobId) {
        AdManager.initialize();
        return RequestBuilder.hasAdmobId(groupName, admobId) && this.adsCache.isReady(groupName);
    }

    public boolean isAdsDisabled() {
        return AdManager.areAdsLoadable();
    }

    /**
     * Logs each group name with its AdMob id between two rules, at error level and regardless of
     * the log flags.
     */
    public void printAdmobIds() {
        Map groups = RequestBuilder.getAdmobIdGroups();
        StringBuilder msg = new StringBuilder();
        msg.append("AdmobIdGroup:\n-----------------------------------------------\n");

        for (Object entryObj : groups.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryObj;
            msg.append("\n");
            msg.append((String) entry.getKey());
            msg.append(":");
            AdmobIdGroup group = (AdmobIdGroup) entry.getValue();
            msg.append(group.getId());
            msg.append("\n");
        }

        msg.append("\n-----------------------------------------------");
        Log.e("AdvManager", msg.toString());
    }

    /**
     * Debug builds only: five ACTION_DOWN touches within 80dp of the top, each under 1000 ms after
     * the previous one, open the ad test screen and reset the count to 0. Touches lower down are
     * ignored without updating the time. Taps at 0, 400, 800, 1200 and 1600 ms open it on the
     * fifth; a 1000 ms gap sets the count back to 1.
     */
    public void handleDebugTap(Activity activity, MotionEvent event) {
        if (!Logger.debugEnabled || event.getAction() != 0) return;
        int topBound = DensityUtil.dp2px(activity, 80.0F);
        if (event.getY() > topBound) return;

        long current = SystemClock.elapsedRealtime();
        if (current - this.lastTapTime < 1000L) {
            this.tapCount++;
            if (this.tapCount >= 5) {
                this.tapCount = 0;
                ActivityAdvTest.open(activity);
            }
        } else {
            this.tapCount = 1;
        }
        this.lastTapTime = current;
    }

    public void hideAllAds() {
        this.adsCache.preloadAll(true);
    }

    public void setGiftEnabled(boolean enabled) {
        AdManager.getAdPolicy().setHideAllAdmob(enabled);
    }

    public void setAppOpenEnabled(boolean enabled) {
        AdManager.setAdsMuted(enabled);
    }

    public void showGiftDialog(Activity activity, AdRequestBuilder callback) {
        GiftWallDialog.show(activity, callback);
    }
}
