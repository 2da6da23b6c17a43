/*
 * Holds an optional version, which marks the config valid, and a callback run when config is
 * ready; if none is set, the callback is created lazily as a BetaUpgradeTask.
 */
package adsettings;

import java.util.List;

import app.ads.AdvConfigure;
import app.ads.AdvManager;
import adconfig.ConfigCallback;
import app.util.ActionChain;

public class BetaUpgradeConfig {
    private String version;
    private ConfigCallback upgradeTask;

    public ConfigCallback getUpgradeTask() {
        if (upgradeTask == null) {
            upgradeTask = new BetaUpgradeTask();
        }
        return upgradeTask;
    }

    public String getVersion() {
        return version;
    }

    public boolean isValid() {
        return version != null;
    }

    public void copyFrom(BetaUpgradeConfig config) {
        version = config.version;
        // Copies the task reference even when it is null; in that case the next getUpgradeTask()
        // builds a fresh default.
        upgradeTask = config.upgradeTask;
    }

    public List toDebugList() {
        return ActionChain.toList("betaUpgradeValid:" + isValid());
    }

    public static class BetaUpgradeTask implements ConfigCallback {
        @Override
        public void onConfigReady(AdvManager manager, AdvConfigure configure) {
            // Sets adsEnabled to true on the main configuration's policy, which must be an
            // AdPolicy for the cast to succeed, and then asks the manager to hide all ads.
            configure.applyMain(policy -> BetaUpgradeTask.enableAllAds((AdPolicy) policy));
            manager.hideAllAds();
        }

        private static void enableAllAds(AdPolicy adPolicy) {
            adPolicy.setAdsEnabled(true);
        }
    }
}
