/*
 * Holds six settings objects for the ad library and lets the app edit them through chained apply
 * calls. Each apply call hands one object to a callback and, once markConfigured has run, pushes
 * the edited object to AdManager straight away. AdvManager.init reads all six through the
 * package-private getters, applies them and then calls markConfigured, so edits made before init
 * are applied at init and later edits take effect at once. The list getters return each object's
 * debug list.
 */
package app.ads;

import java.util.List;

import adsettings.AdPolicy;
import adsettings.AppOpenAdConfig;
import adsettings.AppSettings;
import adsettings.BetaUpgradeConfig;
import adsettings.FeedbackTarget;
import adsettings.GroupConfig;

import app.util.ListenerRegistry;

public class AdvConfigure {
    private final AdPolicy mainConfig = new AdPolicy();
    private final GroupConfig bannerConfig = new GroupConfig();
    private final AppOpenAdConfig interstitialConfig = new AppOpenAdConfig();
    private final FeedbackTarget splashConfig = new FeedbackTarget();
    private final BetaUpgradeConfig openConfig = new BetaUpgradeConfig();
    private final AppSettings giftConfig = new AppSettings();
    /**
     * Stays false until AdvManager.init has applied every settings object and is never reset, so
     * every apply call after that forwards to AdManager.
     */
    private boolean configured;

    /**
     * The main policy starts with five rules set to false: type 6, the two names, fullscreen type
     * 2 and one label; applyMain can change them afterwards.
     */
    public AdvConfigure() {
        this.mainConfig
            .putTypeRule(6, false)
            .putNameRule("ADMOB_INTERSTITIAL_MAIN", false)
            .putNameRule("ADMOB_INTERSTITIAL_EXIT", false)
            .putFullscreenTypeRule(2, false)
            .putLabelRule("enter_app_open_ad", false);
    }

    void markConfigured() {
        this.configured = true;
    }

    /**
     * The callback gets the field itself, so whatever it changes in place is exactly what
     * AdManager receives.
     */
    public AdvConfigure applyInterstitial(ListenerRegistry.RegistryCallback callback) {
        callback.onEvent(this.interstitialConfig);
        if (this.configured) {
            adsettings.AdManager.applyAppOpenConfig(this.interstitialConfig);
        }
        return this;
    }

    public AdvConfigure applyMain(ListenerRegistry.RegistryCallback callback) {
        callback.onEvent(this.mainConfig);
        if (this.configured) {
            adsettings.AdManager.applyAdPolicy(this.mainConfig);
        }
        return this;
    }

    public AdvConfigure applySplash(ListenerRegistry.RegistryCallback callback) {
        callback.onEvent(this.splashConfig);
        if (this.configured) {
            adsettings.AdManager.applyFeedbackTarget(this.splashConfig);
        }
        return this;
    }

    public AdvConfigure applyBanner(ListenerRegistry.RegistryCallback callback) {
        callback.onEvent(this.bannerConfig);
        if (this.configured) {
            adsettings.AdManager.applyGroupConfig(this.bannerConfig);
        }
        return this;
    }

    BetaUpgradeConfig getOpenConfig() {
        return this.openConfig;
    }

    AppOpenAdConfig getInterstitialConfig() {
        return this.interstitialConfig;
    }

    public List<String> getInterstitialList() {
        return this.interstitialConfig.toDebugList();
    }

    public List<String> getOpenList() {
        return this.openConfig.toDebugList();
    }

    AdPolicy getMainConfig() {
        return this.mainConfig;
    }

    public List<String> getMainList() {
        return this.mainConfig.toDebugList();
    }

    AppSettings getGiftConfig() {
        return this.giftConfig;
    }

    public List<String> getGiftList() {
        return this.giftConfig.toDebugList();
    }

    FeedbackTarget getSplashConfig() {
        return this.splashConfig;
    }

    public List<String> getSplashList() {
        return this.splashConfig.toDebugList();
    }

    GroupConfig getBannerConfig() {
        return this.bannerConfig;
    }

    public List<String> getBannerList() {
        return this.bannerConfig.toDebugList();
    }
}
