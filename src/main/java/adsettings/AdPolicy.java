/*
 * Decides whether an ad may be shown, using global switches and a map of per-key rules. Rules are
 * stored under prefixed string keys built from a request code, an ad unit id or a label, with an
 * extra fs variant for full-screen ads. shouldShowAd checks them in a fixed order, and only an
 * explicit false blocks, so a missing key lets the ad through. copyFrom replaces all switches and
 * the whole rule map, and toDebugList renders them as sorted text.
 */
package adsettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.ActivityTracker;
import app.util.Logger;
import app.util.ToastUtils;

public class AdPolicy {
    private boolean adsEnabled = true;
    /**
     * Boolean values keyed by prefix plus id; for example, putTypeRule(5, false) stores type_5
     * mapped to false.
     */
    private final Map rules = new LinkedHashMap<>();
    private boolean hideAllAdmob;
    private boolean admobPaused;
    private boolean fullscreenBlocked;
    private boolean appOpenPreload;
    private boolean retryEnabled = true;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Checks run from broadest to narrowest: global switch, hide-all, request code, full-screen
     * flag, ad unit id, then label. For example, with type_5 set to false, a call with requestCode
     * 5 returns false whatever the unit or label.
     */
    public boolean shouldShowAd(String adUnitId, int requestCode, String label, boolean status, int fullScreenFlag) {
        if (!adsEnabled) {
            if (Logger.debug) {
                ToastUtils.show(ActivityTracker.getInstance().getApplication(), "Admob广告已被禁用");
            }
            return false;
        }
        // Hide-all is bypassed only when a label is given and label_ihr_ plus that label maps to
        // true.
        if (hideAllAdmob && (label == null || !Boolean.TRUE.equals(rules.get("label_ihr_" + label)))) {
            if (Logger.debug) {
                ToastUtils.show(ActivityTracker.getInstance().getApplication(), "隐藏所有Admob广告");
            }
            return false;
        }
        Boolean false2 = Boolean.FALSE;
        if (false2.equals(rules.get("type_" + requestCode))) {
            return false;
        }
        // status selects the full-screen path: fullScreenFlag 0 blocks outright, -1 defers to the
        // type_fs_ rule, and any other value skips that rule.
        if (status) {
            if (fullScreenFlag == 0) {
                return false;
            }
            if (fullScreenFlag == -1 && false2.equals(rules.get("type_fs_" + requestCode))) {
                return false;
            }
        }
        if (adUnitId != null) {
            if (false2.equals(rules.get("name_" + adUnitId))) {
                return false;
            }
            if (status && false2.equals(rules.get("name_fs_" + adUnitId))) {
                return false;
            }
        }
        if (label == null) {
            return true;
        } else if (false2.equals(rules.get("label_" + label))) {
            return false;
        }
        // A full-screen request with label L is also blocked when label_fs_L is false;
        // non-full-screen requests pass here.
        return !status || !false2.equals(rules.get("label_fs_" + label));
    }

    public boolean useAppOpenPreload() {
        return appOpenPreload;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isHideAllAdmob() {
        return hideAllAdmob;
    }

    public boolean isFullscreenBlocked() {
        return fullscreenBlocked;
    }

    public boolean isAdmobPaused() {
        return admobPaused;
    }

    public AdPolicy setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
        return this;
    }

    public AdPolicy putTypeRule(int requestCode, boolean enabled) {
        rules.put("type_" + requestCode, enabled);
        return this;
    }

    public AdPolicy putFullscreenTypeRule(int requestCode, boolean enabled) {
        rules.put("type_fs_" + requestCode, enabled);
        return this;
    }

    public void copyFrom(AdPolicy adPolicy) {
        adsEnabled = adPolicy.adsEnabled;
        hideAllAdmob = adPolicy.hideAllAdmob;
        // Clearing before copying means rules missing from the source are dropped rather than
        // kept.
        rules.clear();
        rules.putAll(adPolicy.rules);
        admobPaused = adPolicy.admobPaused;
        fullscreenBlocked = adPolicy.fullscreenBlocked;
        appOpenPreload = adPolicy.appOpenPreload;
        retryEnabled = adPolicy.retryEnabled;
    }

    public AdPolicy putNameRule(String adUnitId, boolean enabled) {
        rules.put("name_" + adUnitId, enabled);
        return this;
    }

    public AdPolicy setHideAllAdmob(boolean hideAllAdmob) {
        this.hideAllAdmob = hideAllAdmob;
        return this;
    }

    public AdPolicy putLabelRule(String label, boolean enabled) {
        rules.put("label_" + label, enabled);
        return this;
    }

    /**
     * Lists the global switch plus every rule as key:value strings, sorted alphabetically.
     */
    public List toDebugList() {
        List l = new ArrayList();
        l.add("isAllAdsEnabled:" + isAdsEnabled());
        Iterator i = rules.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            l.add(entry.getKey() + ":" + entry.getValue());
        }
        Collections.sort(l);
        return l;
    }
}
