/*
 * Holds the per-key callback queues shared by both caches and implements loadAd on top of the
 * subclasses' getAd and preload. A waiting callback is added by loadAd and later taken by the
 * subclass's load or availability listener through pollCallback, newest first.
 */
package adcache;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.util.ActivityTracker;
import app.util.Logger;

import app.task.ThreadPools;

import adcore.AdWrapper;

/**
 * 缓存池通用逻辑。
 * <p>
 * 包含按广告位管理的回调队列，
 * 平台特定的 preload/getAd 实现在子类中完成。
 */
public abstract class BaseAdCache implements AdCache {

    public Context getContext() {
        return ActivityTracker.getInstance().getApplication();
    }

    private final Map<String, LinkedList<AdCacheManager.LoadCallback>> callbacksByKey = new HashMap<>();

    @Override
    public void removeCallback(String key, AdCacheManager.LoadCallback callback) {
        // Creates an empty queue for the key if none exists yet.
        getCallbackQueue(key).remove(callback);
    }

    @Override
    public void loadAd(String key, boolean foreground, final AdCacheManager.LoadCallback callback) {
        // getAd is tried first and may itself start a replacement load in the subclass.
        AdWrapper aw = getAd(key);
        if (aw != null) {
            callback.onAdLoaded(aw);
            return;
        }
        // foreground callers get an immediate null on a miss instead of waiting.
        if (foreground) {
            callback.onAdLoaded(null);
            return;
        }
        // 未命中：发起预加载并登记回调，加载完成后交付
        preload(key);
        addCallback(key, callback);
    }

    /** 回调队列（仅主线程访问）。 */
    protected LinkedList<AdCacheManager.LoadCallback> getCallbackQueue(String key) {
        // The thread check only runs when Logger.checkMainThread is set; the map itself has no
        // locking.
        if (Logger.checkMainThread && !ThreadPools.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        LinkedList<AdCacheManager.LoadCallback> queue = callbacksByKey.get(key);
        if (queue == null) {
            queue = new LinkedList<>();
            callbacksByKey.put(key, queue);
        }
        return queue;
    }

    protected boolean hasCallbacks(String key) {
        if (Logger.checkMainThread && !ThreadPools.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        // Reads without creating a queue, unlike getCallbackQueue.
        LinkedList<AdCacheManager.LoadCallback> queue = callbacksByKey.get(key);
        return queue != null && !queue.isEmpty();
    }

    protected AdCacheManager.LoadCallback pollCallback(String key) {
        LinkedList<AdCacheManager.LoadCallback> queue = getCallbackQueue(key);
        // removeLast makes delivery last-in first-out: with callbacks A then B registered, B gets
        // the next ad.
        return queue.isEmpty() ? null : queue.removeLast();
    }

    protected void addCallback(String key, AdCacheManager.LoadCallback callback) {
        LinkedList<AdCacheManager.LoadCallback> queue = getCallbackQueue(key);
        // A callback already queued for this key, by equals, is not added twice.
        if (!queue.contains(callback)) {
            queue.add(callback);
        }
    }
}
