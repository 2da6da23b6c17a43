/*
 * Routes each ad call to one of two caches by the configured type of the named slot. App-open
 * slots (type 6) go to the Google preload cache while the policy enables app-open preload.
 * Everything else, including names with no configuration, goes to the AdMob cache. Public entry
 * points first check that ads are enabled and, for most, that the slot may be requested, then
 * delegate. preloadAll splits all configured slots between the caches and can start the AdMob
 * batch after a configured delay.
 */
package adcache;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.util.MainHandler;

import adsettings.AdManager;

import adcore.AdWrapper;

/**
 * 广告缓存/加载 统一入口。
 * <p>
 * 按广告位类型把请求委派到两个具体实现：
 * <ul>
 *   <li>{@link AdmobAdCache} —— 自行加载并缓存 {@link AdWrapper}</li>
 *   <li>{@link GoogleAdCache} —— 走 Google Preload API</li>
 * </ul>
 * 回调队列等逻辑在对应 {@link AdCache} 实现内部；本类只负责按 ad 名判定走哪条路径。
 */
public class AdCacheManager {

    /** 预加载/从池取回广告后的回调。 */
    public interface LoadCallback {
        void onAdLoaded(AdWrapper aw);
    }

    private final AdCache admobCache = new AdmobAdCache();
    private final AdCache googleCache = new GoogleAdCache();

    /**
     * 判断一个 ad 名该走 AdMob 还是 Google 缓存。
     * <p>
     * 找不到配置的广告位默认走 AdMob。
     */
    private AdCache selectCache(String adName) {
        AdmobIdGroup group = RequestBuilder.getGroup(adName);
        if (group != null && !isSupportedType(group.getType())) {
            return googleCache;
        }
        return admobCache;
    }

    private boolean isSupportedType(int type) {
        // Only type 6 is ever routed away, and only while this policy flag is on; with it off
        // every type stays on AdMob.
        if (AdManager.getAdPolicy().useAppOpenPreload()) {
            return type != 6; // APP_OPEN 广告交给 Google 预加载
        }
        return true;
    }

    private void preloadAdmobGroups(List<AdmobIdGroup> groups, boolean clearCache) {
        admobCache.preloadGroups(groups, clearCache);
    }

    /** 取消之前注册的 onAdLoaded 回调。 */
    public void removeCallback(String adName, LoadCallback callback) {
        selectCache(adName).removeCallback(adName, callback);
    }

    /**
     * 取广告。
     * <ol>
     *   <li>缓存池里有 → 直接 {@code onAdLoaded(aw)}</li>
     *   <li>否则发起预加载，加载完成后回调</li>
     * </ol>
     *
     * @param flag     为 true 时缓存未命中直接回调 null，不等待加载
     * @param callback 加载结果回调；失败时 onAdLoaded(null)
     */
    public void loadAd(String adName, String adType, boolean flag, LoadCallback callback) {
        // Disabled ads or a disallowed slot answer the callback synchronously with null, so the
        // caller still gets exactly one answer on this path.
        if (!AdManager.getAdPolicy().isAdsEnabled() || !RequestBuilder.isRequestAllowed(adName, adType)) {
            callback.onAdLoaded(null);
            return;
        }

        AdCache cache = selectCache(adName);
        // On a miss with flag false, the callback is queued in the chosen cache and answered later
        // by that cache's load or availability listener.
        cache.loadAd(adName, flag, callback);
    }

    /**
     * 直接取就绪广告，命中即返回，未命中返回 null。
     * <p>
     * 不加入回调队列。
     */
    public AdWrapper getReadyAd(String key, String adUnitId) {
        if (!AdManager.getAdPolicy().isAdsEnabled() || !RequestBuilder.isRequestAllowed(key, adUnitId)) {
            return null;
        }
        AdCache cache = selectCache(key);
        // Both caches consume the ad they return: AdMob drops it from its map and starts a
        // replacement load, Google polls it out of the SDK buffer.
        return cache.getAd(key);
    }

    /**
     * 广告开启时直接取就绪广告，不做广告位请求校验；广告未开启时返回 null。
     */
    public AdWrapper getAdIfEnabled(String key, String adUnitId) {
        // Unlike getReadyAd, the adUnitId argument is unused and RequestBuilder.isRequestAllowed
        // is not consulted.
        if (!AdManager.getAdPolicy().isAdsEnabled()) return null;
        AdCache cache = selectCache(key);
        return cache.getAd(key);
    }

    /**
     * 查询该广告位是否已有就绪的广告；找不到广告位配置时返回 false。
     */
    public boolean isReady(String key) {
        AdmobIdGroup group = RequestBuilder.getGroup(key);
        if (group == null) return false;
        // Same routing rule as selectCache, applied to the group already fetched here.
        AdCache cache = isSupportedType(group.getType()) ? admobCache : googleCache;
        return cache.isAvailable(group);
    }

    public void preloadAd(String adName) {
        if (AdManager.getAdPolicy().isAdsEnabled() && RequestBuilder.isRequestAllowed(adName, null)) {
            AdCache cache = selectCache(adName);
            cache.preload(adName);
        }
    }

    /**
     * 对配置中所有允许请求的广告位发起预加载。
     */
    public void preloadAll(boolean clearCache) {
        List<String> allAdUnits = AdManager.getGroupConfig().getGroupNames();
        List<AdmobIdGroup> admobGroups = new ArrayList<>();
        List<AdmobIdGroup> googleGroups = new ArrayList<>();

        for (String adName : allAdUnits) {
            AdmobIdGroup group = RequestBuilder.getGroup(adName);
            // Slots without configuration or not allowed for request are left out of both batches.
            if (group != null && RequestBuilder.isGroupRequestAllowed(group, null)) {
                if (isSupportedType(group.getType())) {
                    admobGroups.add(group);
                } else {
                    googleGroups.add(group);
                }
            }
        }

        // Google 预加载一次性传入
        if (!googleGroups.isEmpty()) {
            googleCache.preloadGroups(googleGroups, clearCache);
        }

        // Admob 预加载：两个渠道都有时按配置延迟启动
        int mixDuration = AdManager.getGroupConfig().getLimit();
        if (!admobGroups.isEmpty()) {
            if (!googleGroups.isEmpty() && mixDuration > 0) {
                MainHandler.getInstance().postDelayed(
                        () -> preloadAdmobGroups(admobGroups, clearCache), mixDuration);
            } else {
                admobCache.preloadGroups(admobGroups, clearCache);
            }
        }
    }
}
