/*
 * Keeps at most one AdWrapper per ad name and starts their loads one at a time on the main looper,
 * 500 ms apart. preload, preloadGroups and getAd put a fresh wrapper into adsByName and enqueue
 * it; the handler pops the queue and attaches an AdmobLoadListener before calling load. The
 * listener hands a successful load to the newest waiting callback from BaseAdCache or leaves it in
 * the map for getAd. On selected failures it schedules delayed retries.
 */
package adcache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prisario.adv.request.AdmobIdGroup;

import adcore.AdListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.util.Logger;

import adsettings.AdManager;

import adcore.AdWrapper;

/**
 * AdMob SDK 广告缓存实现。
 * <p>
 * 维护内存中的 {@code key → AdWrapper} 映射，
 * 通过延迟队列在主线程依次加载（每个广告之间间隔 500ms）。
 */
public class AdmobAdCache extends BaseAdCache {

    private final Map<String, AdWrapper> adsByName = new HashMap<>();
    private final LinkedList<AdWrapper> pendingQueue = new LinkedList<>();
    /**
     * True while a dispatch message chain is scheduled; enqueue starts a chain only when this is
     * false, so queued wrappers never get two chains.
     */
    private boolean dispatching;

    private final Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message starts at most one load; the chain reposts itself every 500 ms until
            // the queue drains, then clears dispatching.
            if (!pendingQueue.isEmpty()) {
                AdWrapper aw = pendingQueue.removeFirst();
                aw.addListener(new AdmobLoadListener(aw));
                aw.load();
            }
            if (!pendingQueue.isEmpty()) {
                sendEmptyMessageDelayed(0, 500);
            } else {
                dispatching = false;
            }
        }
    };

    @Override
    public boolean isAvailable(AdmobIdGroup group) {
        AdWrapper aw = adsByName.get(group.getName());
        // Only a finished load counts; a pending, loading or failed wrapper reports false.
        return aw != null && aw.getState() == AdWrapper.STATE_LOADED;
    }

    @Override
    public void preload(String key) {
        if (Logger.debug) Log.v("AdvManager", "preloadAdmobAd :" + key);
        AdWrapper aw = adsByName.get(key);
        // A wrapper that is still usable is kept, so repeated preloads of one key do not stack
        // loads.
        if (aw == null || aw.needsReload()) {
            if (aw != null) aw.destroy();
            AdWrapper result = AdWrapper.createForName(getContext(), key, null);
            if (result != null) {
                adsByName.put(key, result);
                enqueue(result);
            }
        }
    }

    @Override
    public void preloadGroups(List<AdmobIdGroup> groups, boolean clearCache) {
        // Besides destroying wrappers, clearing drops queued loads and the scheduled message and
        // resets dispatching, so the enqueue calls below start a new chain.
        if (clearCache) {
            // Clearing destroys the cached wrappers and drops the map entries.
            for (AdWrapper cached : adsByName.values()) {
                cached.destroy();
            }
            adsByName.clear();
            pendingQueue.clear();
            dispatchHandler.removeMessages(0);
            dispatching = false;
        }
        for (AdmobIdGroup group : groups) {
            AdWrapper aw = adsByName.get(group.getName());
            if (aw == null || aw.needsReload()) {
                if (aw != null) {
                    aw.destroy();
                }
                if (Logger.debug) Log.v("AdvManager", "Custom preloadAdmobAd :" + group.getName());
                AdWrapper result = AdWrapper.createForGroup(getContext(), group, null);
                if (result != null) {
                    adsByName.put(group.getName(), result);
                    enqueue(result);
                }
            }
        }
    }

    @Override
    public AdWrapper getAd(String key) {
        AdWrapper result = adsByName.get(key);
        if (result != null) {
            // An in-flight load is left in place and no replacement is started.
            if (result.getState() == AdWrapper.STATE_PENDING || result.getState() == AdWrapper.STATE_LOADING) {
                return null;
            }
            // From here the entry is taken out: a loaded wrapper goes to the caller, anything else
            // is destroyed and null is returned.
            adsByName.remove(key);
            if (result.getState() != AdWrapper.STATE_LOADED) {
                result.destroy();
                result = null;
            }
        }
        // Every path reaching here, including a missing entry, starts a fresh load; e.g. a LOADED
        // hit returns that ad while its name immediately begins loading the next one.
        AdWrapper preload = AdWrapper.createForName(getContext(), key, null);
        if (preload != null) {
            adsByName.put(key, preload);
            enqueue(preload);
        }
        return result;
    }

    public void enqueue(AdWrapper aw) {
        pendingQueue.add(aw);
        if (!dispatching) {
            dispatching = true;
            dispatchHandler.sendEmptyMessage(0);
        }
    }

    /** 加载结果监听：成功时交付给等待的回调，失败时按条件延迟重试。 */
    private final class AdmobLoadListener extends AdListener {

        private final AdWrapper adItem;

        private AdmobLoadListener(AdWrapper adItem) {
            this.adItem = adItem;
        }

        @Override
        public void onLoadFinished(boolean succ) {
            // Each listener handles exactly one load result.
            adItem.removeListener(this);
            if (succ) {
                // Without a waiting callback the loaded wrapper stays in adsByName for a later
                // getAd or isAvailable.
                AdCacheManager.LoadCallback callback = pollCallback(adItem.getAdName());
                if (callback != null) {
                    // The entry is removed before delivery so preload finds no entry and creates a
                    // replacement for the next request.
                    adsByName.remove(adItem.getAdName());
                    callback.onAdLoaded(adItem);
                    preload(adItem.getAdName());
                }
            } else if (AdManager.getAdPolicy().isRetryEnabled() && (adItem.getErrorCode() == 1 || adItem.getErrorCode() == 4 || adItem.getErrorCode() == 2 || adItem.getErrorCode() == 8)) {
                int retryCount = adItem.getRetryCount();
                // Counts 0, 1 and 2 schedule a retry carrying the incremented count, so a name
                // gets at most three retries before the null answer below.
                if (retryCount < 3) {
                    String adName = adItem.getAdName();
                    int loadToken = adItem.getLoadId();
                    dispatchHandler.postDelayed(() -> {
                        AdWrapper cached = adsByName.get(adName);
                        // The retry runs only if the map still holds this same failed load,
                        // matched by load id, so a wrapper replaced in the meantime is left alone.
                        if (cached != null && cached.getLoadId() == loadToken && cached.getState() == AdWrapper.STATE_FAILED) {
                            cached.destroy();
                            if (Logger.debug)
                                Log.v("AdvManager", "start load ad retry:" + adName);
                            AdWrapper retry = AdWrapper.createForName(getContext(), adName, null);
                            if (retry != null) {
                                retry.setRetryCount(retryCount + 1);
                                adsByName.put(adName, retry);
                                enqueue(retry);
                            }
                        }
                    }, 10000);
                    // The waiting callback stays queued while a retry is pending.
                    return;
                }
            }
            // A failure that gets no retry answers the waiting callback with null.
            if (!succ) {
                AdCacheManager.LoadCallback callback = pollCallback(adItem.getAdName());
                if (callback != null) {
                    callback.onAdLoaded(null);
                }
            }
        }
    }
}
