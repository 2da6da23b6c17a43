/*
 * Keeps two listener lists for the gift data and fans each change out on the main thread.
 * notifyGiftsChanged calls onDataChanged on every gift listener, and notifyChanged passes one gift
 * to every data listener. Each notification is posted through MainHandler, so callers on any
 * thread can trigger it.
 */
package app.giftevents;

import com.prisario.appwall.GiftEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.MainHandler;
import gift.GiftDao;

/**
 * Holds the app wall's listeners and calls them on the main thread: gift listeners when the list
 * or its counts change, data listeners when one gift changes (e.g. its icon arrived).
 */
public class ListenerHub {
    /**
     * Copy-on-write lists let listeners be added or removed from any thread, even by a listener
     * during a notification, because each loop iterates a snapshot.
     */
    private final List<GiftDao.GiftListener> giftListeners = new CopyOnWriteArrayList<>();
    private final List<GiftDao.DataListener> dataListeners = new CopyOnWriteArrayList<>();

    public void addGiftListener(GiftDao.GiftListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called at most once
        // per notification.
        if (listener != null && !giftListeners.contains(listener)) {
            giftListeners.add(listener);
        }
    }

    public void removeGiftListener(GiftDao.GiftListener listener) {
        giftListeners.remove(listener);
    }

    public void addDataListener(GiftDao.DataListener listener) {
        if (listener != null && !dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeDataListener(GiftDao.DataListener listener) {
        dataListeners.remove(listener);
    }

    public void notifyGiftsChanged() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (GiftDao.GiftListener listener : giftListeners) {
                    listener.onDataChanged();
                }
            }
        });
    }

    public void notifyChanged(final GiftEntity gift) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (GiftDao.DataListener listener : dataListeners) {
                    listener.onGiftChanged(gift);
                }
            }
        });
    }
}
