/*
 * Static entry points that connect the app's screens to the ad SDK, the app wall, the consent
 * prompt and the rating dialog. initAdsSdk configures the AdvManager singleton once through
 * callbacks for its main, interstitial, banner and splash settings; the show methods then request
 * ads by group name or open dialogs. Several of them enable the ad flags only when the light theme
 * is not active. A shared interstitialPending flag is cleared by the main and exit interstitials
 * and consumed once by showPendingAd.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.zenlelor.library.activity.base.BaseActivity;
import com.prisario.equalizer.activity.ActivityFeedback;

import adsettings.AdFlags;
import adsettings.AdPolicy;
import adsettings.AppOpenAdConfig;
import adsettings.FeedbackTarget;
import adsettings.GroupConfig;

import app.ads.AdvConfigure;
import app.ads.AdvManager;
import ads.shower.AdRequestBuilder;
import ads.shower.EnterAdEvent;
import ads.shower.ExitAdEvent;
import ads.shower.FeatureAdBuilder;
import app.dialog.GiftWallDialog;
import app.dialog.RewardDialog;
import app.player.EqualizerController;
import app.privacy.ConsentCallback;
import app.privacy.ConsentOptions;
import app.privacy.UmpHelper;
import app.theme.ThemeApplier;
import app.util.Logger;
import app.window.PlayerManager;

import appwall.AppWallManager;
import appwall.AppWallSettings;

public abstract class AdManager {

    /**
     * Set through setInterstitialPending and read by showPendingAd; it is not synchronized, so it
     * is meant for use from one thread.
     */
    private static boolean interstitialPending;

    public static void initAds(Context context) {
    }

    public static void applyEnterAdFlag(Intent sourceIntent) {
        // A null intent or a missing extra yields false.
        boolean noEnterAd = sourceIntent != null && sourceIntent.getBooleanExtra("hideEnterAd", false);
        AdvManager.getInstance().setAppOpenEnabled(noEnterAd);
    }

    public static void initAdsSdk(Context context) {
        AppWallManager.getInstance().init(context, new AppWallSettings().setShowFullscreen(false));
        // Each lambda casts the config it receives to the type its helper expects, so the casts
        // assume each apply hook is handed that exact config type.
        AdvManager
                .getInstance().init(context, new AdvConfigure().applyMain(config -> configureAdSettings((AdPolicy) config))
                        .applyInterstitial(config -> excludeBaseActivities((AppOpenAdConfig) config))
                        .applyBanner(config -> registerBannerIds((GroupConfig) config))
                        .applySplash(config -> excludeFeedbackActivity((FeedbackTarget) config)));
        // The configured ad ids are printed only when the debug flag is on.
        if (Logger.debugMode) {
            AdvManager.getInstance().printAdmobIds();
        }
    }

    private static void onRatingResult(boolean positive, boolean fromUser) {
    }

    /**
     * Turns ads on and sets per-type rules keyed by the SDK's numeric type codes.
     */
    private static void configureAdSettings(AdPolicy adPolicy) {
        adPolicy.setAdsEnabled(true);
        adPolicy.putTypeRule(6, false);
        adPolicy.putTypeRule(4, true);
        adPolicy.putFullscreenTypeRule(2, true);
    }

    private static boolean isBaseActivity(Activity activity) {
        return activity instanceof BaseActivity;
    }

    private static void excludeBaseActivities(AppOpenAdConfig appOpenAdConfig) {
        // Registers a predicate that matches any activity extending BaseActivity.
        appOpenAdConfig.addFilter(AdManager::isBaseActivity);
    }

    private static void registerBannerIds(GroupConfig groupConfig) {
        // These group names must match those passed to requestAd, such as the features
        // interstitial group used by showFeaturesInterstitial.
        groupConfig
                .addGroupName("ADMOB_BANNER")
                .addGroupName("ADMOB_INTERSTITIAL_FEATURES")
                .addGroupName("ADMOB_NATIVE");
    }

    private static void excludeFeedbackActivity(FeedbackTarget feedbackTarget) {
        feedbackTarget.setTargetClass(ActivityFeedback.class);
    }

    public static void handleTouchEvent(Activity activity, MotionEvent motionEvent) {
        AdvManager.getInstance().handleDebugTap(activity, motionEvent);
    }

    /**
     * Any gift wall dialog already showing is dismissed before a new gift dialog is requested; the
     * runnable becomes the dialog's action.
     */
    public static void showEqualizerAd(Activity activity, Runnable runnable) {
        GiftWallDialog.dismissCurrent();
        AdvManager.getInstance()
                .showGiftDialog(activity, new AdRequestBuilder()
                        .mergeConfig(new AdFlags().setEnabled(!ThemeApplier.getInstance().isLightTheme()))
                        .setAction(runnable));
    }

    public static void showMainInterstitial(Activity activity, final Runnable runnable) {
        // Clears the pending flag first, so a later showPendingAd does not show a second ad after
        // this one.
        setInterstitialPending(false);
        AdvManager
                .getInstance()
                .requestAd("ADMOB_INTERSTITIAL_MAIN", new EnterAdEvent(activity)
                        .setEnabled(true)
                        .setOnComplete(runnable));
    }

    public static void showMainDialog(Activity activity) {
        // A result of 0 hides every ad, 1 refreshes the equalizer and player state, and any other
        // result is ignored.
        UmpHelper.requestConsent(activity, new ConsentOptions().setDebugEnabled(true).setCallback(new ConsentCallback() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    AdvManager.getInstance().hideAllAds();
                } else if (result == 1) {
                    EqualizerController.getInstance().refresh();
                    PlayerManager.getInstance().refreshState();
                }
            }
        }));
    }

    public static void showExitInterstitial(Activity activity, Runnable runnable) {
        setInterstitialPending(false);
        AdvManager
                .getInstance()
                .requestAd("ADMOB_INTERSTITIAL_EXIT", new ExitAdEvent(activity)
                        .addConfig(new AdFlags()
                                .setEnabled(!ThemeApplier
                                        .getInstance()
                                        .isLightTheme()))
                        .setOnComplete(runnable));
        // Gift display is switched off right after the exit ad request is made.
        AdvManager.getInstance().setGiftEnabled(false);
    }

    public static void showFeaturesInterstitial(Activity activity, Runnable runnable) {
        // The "equalizer" tag with first limit 0 and period 5 sets how often the SDK lets this
        // interstitial show; the runnable runs when it is dismissed.
        AdvManager
                .getInstance()
                .requestAd("ADMOB_INTERSTITIAL_FEATURES", new FeatureAdBuilder( activity, "equalizer")
                        .setDismissCallback(runnable)
                        .setFirstLimit(0)
                        .setPeriod(5));
    }

    public static void showRatingDialog(Activity activity) {
        // The two false arguments are passed straight through; the callback forwards the result to
        // onRatingResult.
        RewardDialog.show(activity, new AdFlags().setEnabled(!ThemeApplier.getInstance().isLightTheme()), false, false, (positive, fromUser) -> {
            AdManager.onRatingResult(positive, fromUser);
        });
    }

    public static void onAdsStart(Context context) {
    }

    public static void showPendingAd(Activity activity) {
        // Resetting the flag before showing means each setInterstitialPending(true) yields at most
        // one ad here, however often this is called; null is passed where a runnable could go.
        if (interstitialPending) {
            interstitialPending = false;
            AdvManager.getInstance().showAdOrRun(activity, null);
        }
    }

    public static void setInterstitialPending(boolean pending) {
        interstitialPending = pending;
    }
}
