package gift;

import android.content.Context;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.appwall.AppWallConfig;
import app.gift.WallGiftFilter;
import app.gift2.GiftDbManager;
import app.gift3.GiftListResult;
import app.giftevents.ListenerHub;
import app.task.ThreadPools;
import app.util.StoreUtil;
import config.GiftPreferences;
import gift.download.GiftDownloader;
import selector.GiftSelector;

/**
 * The app wall's gift list in memory: loaded from appwall.db, then refreshed from the server once
 * per process; the pickers choose from it and the shown/clicked marks go back to the database.
 */
public class GiftDao {

    /** Told when the list or its counts change. */
    public interface GiftListener {
        void onDataChanged();
    }

    /** Told when one gift changes, e.g. its icon has been downloaded. */
    public interface DataListener {
        void onGiftChanged(GiftEntity gift);
    }

    private final ListenerHub listenerHub;
    private final List<GiftEntity> gifts = new ArrayList<>();
    private volatile boolean enabled;
    private boolean loadStarted;

    public GiftDao(ListenerHub listenerHub) {
        this.listenerHub = listenerHub;
    }

    /**
     * Off empties the list; on lets the next load run.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            synchronized (this) {
                loadStarted = false;
            }
            synchronized (gifts) {
                gifts.clear();
            }
            listenerHub.notifyGiftsChanged();
        }
    }

    /**
     * The first call reads the stored gifts and then downloads the current list on the I/O pool;
     * later calls only recheck which gifts are installed now.
     */
    public void load(final Context context) {
        if (!enabled) {
            return;
        }
        final boolean first;
        synchronized (this) {
            first = !loadStarted;
            loadStarted = true;
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    setGifts(GiftDbManager.getInstance().queryByVersion(context, GiftPreferences.getSavedVersion()));
                    GiftListResult result = GiftDownloader.downloadGifts();
                    if (AppWallConfig.isDebug()) {
                        android.util.Log.v("GiftDao", "downloaded:" + result);
                    }
                    if (!result.isEmpty()) {
                        GiftPreferences.saveConfigs(result.getConfigs());
                        setGifts(result.getEntities());
                        result.preloadImages();
                    }
                } else {
                    updateInstalled(context);
                }
            }
        });
    }

    private void setGifts(List list) {
        synchronized (gifts) {
            gifts.clear();
            if (enabled) {
                gifts.addAll(list);
            }
        }
        listenerHub.notifyGiftsChanged();
    }

    private void updateInstalled(Context context) {
        boolean changed = false;
        for (GiftEntity gift : getGiftList()) {
            boolean installed = StoreUtil.isPackageInstalled(context, gift.getPackageName());
            if (installed != gift.isInstalled()) {
                gift.setInstalled(installed);
                changed = true;
            }
        }
        if (changed) {
            listenerHub.notifyGiftsChanged();
        }
    }

    /**
     * A copy of the list, so callers may iterate while a download replaces it.
     */
    public List<GiftEntity> getGiftList() {
        synchronized (gifts) {
            return new ArrayList<>(gifts);
        }
    }

    /**
     * Hands the list to the selector; null while the wall is off or empty.
     */
    @SuppressWarnings("unchecked")
    public <T> T pick(GiftSelector selector) {
        List<GiftEntity> list = getGiftList();
        if (!enabled || list.isEmpty()) {
            return null;
        }
        return (T) selector.select(list);
    }

    /**
     * The number of gifts the wall shows.
     */
    public int count() {
        List list = pick(new WallGiftFilter());
        return list == null ? 0 : list.size();
    }

    public boolean hasReady() {
        return enabled && !getGiftList().isEmpty();
    }

    /**
     * Records that the gift was shown (its submitted flag), in memory and in appwall.db.
     */
    public void markShown(GiftEntity gift, boolean notify) {
        gift.setSubmitted(true);
        save(Collections.emptyList(), Collections.singletonList(gift.getPackageName()), notify);
    }

    /**
     * Records that the gift was clicked, in memory and in appwall.db.
     */
    public void markClicked(GiftEntity gift, boolean notify) {
        if (gift.getClicked() == 0) {
            gift.setClicked(1);
        }
        save(Collections.singletonList(gift.getPackageName()), Collections.emptyList(), notify);
    }

    private void save(final List clicked, final List submitted, boolean notify) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDbManager.getInstance().markClickedAndSubmitted(clicked, submitted);
            }
        });
        if (notify) {
            listenerHub.notifyGiftsChanged();
        }
    }

    public ListenerHub getNotifier() {
        return listenerHub;
    }
}
