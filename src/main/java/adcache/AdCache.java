/*
 * Contract shared by the two ad caches: availability checks, preloading of single keys or whole
 * groups, callback-based loading and direct taking of a ready ad.
 */
package adcache;

import com.prisario.adv.request.AdmobIdGroup;

import java.util.List;

import adcore.AdWrapper;

/**
 * 广告缓存池接口。
 * <p>
 * 不同广告 SDK（AdMob / Google）的缓存实现各自管理预加载和取广，
 * 统一的回调管理放在基类 {@link BaseAdCache} 中。
 */
public interface AdCache {

    boolean isAvailable(AdmobIdGroup group);

    void removeCallback(String key, AdCacheManager.LoadCallback callback);

    void preload(String key);

    void preloadGroups(List<AdmobIdGroup> groups, boolean clearCache);

    void loadAd(String key, boolean foreground, AdCacheManager.LoadCallback callback);

    /** 直接从缓存池取广。 */
    AdWrapper getAd(String key);
}
