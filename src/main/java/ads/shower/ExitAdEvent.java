/*
 * Runs the exit flow: it either completes at once, shows an exit or rate dialog, or shows a native
 * ad dialog. isRequestAllowed always returns false, so the inherited showInterstitial fetches no
 * ad and calls handleAd with null and false, and handleAd reads neither argument. Each end point
 * runs finishTask, either directly or as a callback handed to a dialog. finishTask resets the ad
 * manager's initialized state and then calls onComplete.
 */
package ads.shower;

import android.app.Activity;

import adsettings.AdFlags;
import adsettings.AdManager;

import app.ads2.AdConfig;
import app.dialog.NativeAdDialog;
import app.dialog.RewardDialog;
import app.util.UrlChecker;

import adcore.AdWrapper;

/**
 * 退出广告展示
 */
public class ExitAdEvent extends AdRunParams {

    private Runnable onComplete;
    private final Activity activity;
    private boolean enabled = true;
    private boolean showSystemAd = true;
    private boolean fallbackEnabled = true;
    private final AdFlags config = new AdFlags();

    public ExitAdEvent(Activity activity) {
        this.activity = activity;
        placement = "exit_interstitial_ad";
    }

    private void onDialogResult(boolean confirmed, boolean rated) {
        // A confirmed or rated result runs finishTask here; otherwise this method does nothing.
        if (confirmed || rated) {
            finishTask.run();
        }
    }

    private void showExitAd(boolean showRateDialog) {
        if (fallbackEnabled && AdManager.isRewardedAdsEnabled()) {
            // finishTask is handed to the dialog as its completion action, and the rate-dialog
            // flag is passed through.
            NativeAdDialog.show(activity, config, finishTask, showRateDialog);
        } else {
            finishTask.run();
        }
    }

    private void showExitDialog() {
        // The dialog needs all three conditions; otherwise the native-ad fallback is tried without
        // a rate dialog.
        if (enabled && AdManager.isInterstitialAdsEnabled() && AdConfig.isAdvRateEnabled()) {
            RewardDialog.ResultCallback resultCallback = this::onDialogResult;
            RewardDialog.show(activity, config, showSystemAd, true, resultCallback);
        } else {
            showExitAd(false);
        }
    }

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            AdManager.resetInitialized();
            if (onComplete != null) onComplete.run();
        }
    };

    @Override
    public boolean isRequestAllowed(String placement) {
        return false;
    }

    @Override
    public void handleAd(AdWrapper adWrapper, boolean hidden) {
        // Any one of these skips every dialog and completes at once.
        if (AdManager.wasRecentlyShown()
                || AdManager.isAdmobHidden()
                || !UrlChecker.isValid(activity)) {
            finishTask.run();
        } else {
            showExitDialog();
        }
    }

    public AdFlags getConfig() {
        return config;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowSystemAd() {
        return showSystemAd;
    }

    public ExitAdEvent addConfig(AdFlags adFlags) {
        this.config.copyFrom(adFlags);
        return this;
    }

    public ExitAdEvent setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
        return this;
    }
}
