/*
 * Wraps the Google Mobile Ads preload API for interstitial (type 2), rewarded (type 5) and
 * app-open (type 6) slots; other types are never available. preloadGroups replaces the stored
 * configurations and starts preloading them, and later preload calls restart the same
 * configurations. Both are throttled to one start per 30 s. Ads are polled from the SDK buffer on
 * demand by getAd, or pushed to a waiting BaseAdCache callback when the SDK reports availability.
 */
package adcache;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.util.MainHandler;
import app.util.Logger;

import adsettings.AdManager;

import adcore.AdWrapper;

/**
 * Google Preload API 缓存实现。
 * <p>
 * 通过 Google SDK 预加载 API 实现广告预加载，不维护独立的广告映射表。
 */
public class GoogleAdCache extends BaseAdCache {

    private final List<PreloadConfiguration> configurations = new ArrayList<>();
    /**
     * Elapsed-realtime millis of the last start; from 0 it lets the first start through once the
     * device has been up 30 s.
     */
    private long lastPreloadTime;

    private final PreloadCallback preloadCallback = new PreloadCallback() {
        @Override
        public void onAdsAvailable(PreloadConfiguration configuration) {
            // 延迟 100ms 后再交付给等待的回调
            MainHandler.getInstance().postDelayed(() -> notifyAvailable(configuration), 100);
        }

        @Override
        public void onAdsExhausted(PreloadConfiguration configuration) {
        }

        private void notifyAvailable(PreloadConfiguration configuration) {
            AdmobIdGroup group = RequestBuilder.getGroupByAdUnitId(configuration.getAdUnitId());
            if (Logger.debug && group != null) {
                Log.v("AdvManager", "Google onAdsAvailable :" + group.getName());
            }
            // With nobody waiting, the ad stays in the SDK buffer for a later getAd.
            if (group == null || !hasCallbacks(group.getName())) {
                return;
            }
            Object ad = fetchAd(group);
            if (ad != null) {
                AdWrapper aw = AdWrapper.createForGroup(getContext(), group, ad);
                // hasCallbacks was checked above, so the newest waiting callback receives the
                // polled ad.
                AdCacheManager.LoadCallback callback = pollCallback(group.getName());
                if (callback != null) {
                    callback.onAdLoaded(aw);
                }
            }
        }
    };

    @Override
    public boolean isAvailable(AdmobIdGroup group) {
        if (group.getType() == 2) {
            return InterstitialAd.isAdAvailable(getContext(), group.getId());
        } else if (group.getType() == 5) {
            return RewardedAd.isAdAvailable(getContext(), group.getId());
        } else if (group.getType() == 6) {
            return AppOpenAd.isAdAvailable(getContext(), group.getId());
        }
        return false;
    }

    @Override
    public void preload(String key) {
        // The key only appears in the log; every call restarts all configurations stored by the
        // last preloadGroups, and does nothing before one.
        if (configurations.isEmpty())
            return;
        long now = SystemClock.elapsedRealtime();
        // E.g. last start at 100000 ms and now 120000 ms gives 20000 < 30000, so the call returns.
        if (now - lastPreloadTime < 30000)
            return;
        if (Logger.debug) Log.v("AdvManager", "Google preloadAdmobAd2 :" + key);
        try {
            MobileAds.startPreload(getContext(), configurations, preloadCallback);
        } catch (Exception | Error e) {
            Logger.logError("AdvManager", e);
        }
        // The timestamp advances even when startPreload threw, so a failed start is throttled too.
        lastPreloadTime = now;
    }

    @Override
    public void preloadGroups(List<AdmobIdGroup> groups, boolean clearCache) {
        // The configurations are replaced before the throttle check, so a skipped call still
        // changes what later preload calls start.
        configurations.clear();
        for (AdmobIdGroup group : groups) {
            // Buffer size and ad request come from the global settings, the same for every group.
            configurations.add(
                    new PreloadConfiguration.Builder(group.getId(), group.getAdFormat())
                            .setBufferSize(AdManager.getGroupConfig().getCount())
                            .setAdRequest(AdManager.buildAdRequest())
                            .build());
        }
        long now = SystemClock.elapsedRealtime();
        // clearCache forces a start regardless of the 30 s window or an empty list.
        if (!clearCache && (configurations.isEmpty() || now - lastPreloadTime < 30000))
            return;
        if (Logger.debug) {
            StringBuilder builder = new StringBuilder();
            for (AdmobIdGroup group : groups) {
                builder.append(group.getName()).append(", ");
            }
            Log.v("AdvManager", "Google preloadAdmobAd :" + builder);
        }
        try {
            MobileAds.startPreload(getContext(), configurations, preloadCallback);
        } catch (Exception | Error e) {
            Logger.logError("AdvManager", e);
        }
        lastPreloadTime = now;
    }

    @Override
    public AdWrapper getAd(String key) {
        AdmobIdGroup group = RequestBuilder.getGroup(key);
        if (group == null)
            return null;
        Object ad = fetchAd(group);
        if (ad != null) {
            // After polling, a drained buffer triggers a throttled preload to refill it.
            if (!isAvailable(group)) {
                preload(key);
            }
            return AdWrapper.createForGroup(getContext(), group, ad);
        }
        return null;
    }

    /**
     * Polls only after an availability check, so an empty buffer or an unknown type yields null
     * rather than calling pollAd.
     */
    private Object fetchAd(AdmobIdGroup group) {
        if (group.getType() == 2) {
            if (InterstitialAd.isAdAvailable(getContext(), group.getId()))
                return InterstitialAd.pollAd(getContext(), group.getId());
        } else if (group.getType() == 5) {
            if (RewardedAd.isAdAvailable(getContext(), group.getId()))
                return RewardedAd.pollAd(getContext(), group.getId());
        } else if (group.getType() == 6) {
            if (AppOpenAd.isAdAvailable(getContext(), group.getId()))
                return AppOpenAd.pollAd(getContext(), group.getId());
        }
        return null;
    }
}
