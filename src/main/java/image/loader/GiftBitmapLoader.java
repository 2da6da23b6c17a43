/*
 * Downloads image files to a local path with ResumableFileLoader on the network image executor,
 * merging requests for each (url, path) pair. On success it hands its callbacks to
 * DiskBitmapLoader for decoding. It also notifies the gift DAO's listeners about the entity
 * matching the URL. On failure it calls onLoadFailed on each waiting callback.
 */
package image.loader;

import com.prisario.appwall.GiftEntity;

import app.task.ThreadPools;
import app.util.MainHandler;
import app.util.ObjectUtil;

import appwall.AppWallManager;

import giftquery.GiftQueryRequest;

import gift.download.HttpExecutor;
import gift.download.ResumableFileLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import gift.GiftDao;

public abstract class GiftBitmapLoader {

    private final static List queue = new ArrayList();

    /**
     * Network downloads use their own executor, separate from the IO executor used for decoding.
     */
    private final static Executor executor = ThreadPools.getNetImageExecutor();

    public static void enqueue(ImageCallback imageCallback, String url, String file) {
        GiftLoadTask giftLoadTask = findTask(url, file);
        if (giftLoadTask == null) {
            giftLoadTask = new GiftLoadTask(url, file);

            if (imageCallback != null) {
                giftLoadTask.addCallback(imageCallback);
            }

            synchronized (queue) {
                queue.add(giftLoadTask);
            }
            executor.execute(giftLoadTask);
        } else if (imageCallback != null) {
            giftLoadTask.addCallback(imageCallback);
        }
    }

    private static GiftLoadTask findTask(String url, String file) {
        synchronized (queue) {
            for (Iterator itr = queue.iterator(); itr.hasNext(); ) {
                GiftLoadTask giftLoadTask = (GiftLoadTask) itr.next();
                if (ObjectUtil.isEqual(file, giftLoadTask.path) &&
                        ObjectUtil.isEqual(url, giftLoadTask.url))
                    return giftLoadTask;
            }
        }
        return null;
    }

    private static void removeTask(GiftLoadTask giftLoadTask) {
        synchronized (queue) {
            queue.remove(giftLoadTask);
        }
    }

    private static class GiftLoadTask implements Runnable {

        private final List callbacks;

        private final String url;

        private final String path;

        public GiftLoadTask(String url, String path) {
            this.url = url;
            this.path = path;

            this.callbacks = new ArrayList();
        }

        public void addCallback(ImageCallback callback) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }

        public void run() {
            MainHandler handler;
            Runnable runnable;

            // A true result from the loader takes the decode path; false takes the failure path.
            if ((Boolean) HttpExecutor.execute(new ResumableFileLoader(url, path))) {
                handler = MainHandler.getInstance();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadGiftFromDatabase();
                    }
                };

            } else {
                handler = MainHandler.getInstance();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        notifyFailed();
                    }
                };
            }
            handler.post(runnable);

            // The task leaves the queue right after posting, so a later request for the pair
            // starts a new download.
            removeTask(this);
        }

        private void loadGiftFromDatabase() {
            // DiskBitmapLoader copies these callbacks into its own task with addAll.
            DiskBitmapLoader.enqueue(callbacks, url, path);

            GiftDao giftDao = AppWallManager.getInstance().getGiftManager();
            // Looks up the gift stored for this URL and notifies the DAO's listeners that it
            // changed.
            GiftEntity giftEntity = (GiftEntity) giftDao.pick(new GiftQueryRequest(url));
            if (giftEntity != null) {
                giftDao.getNotifier().notifyChanged(giftEntity);
            }
        }

        /**
         * Calls each waiting callback's failure method, then empties the list.
         */
        private void notifyFailed() {
            for (Iterator itr = callbacks.iterator(); itr.hasNext(); ) {
                ((ImageCallback) itr.next()).onLoadFailed(url);
            }
            callbacks.clear();
        }
    }

}
