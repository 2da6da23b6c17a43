/*
 * Decodes cached image files on the IO executor and merges duplicate requests. A task for each
 * (url, file) pair stays in the queue from enqueue until its run ends, and later requests for that
 * pair add their callbacks to it. Results reach the callbacks on the main thread. A successful
 * decode also puts the bitmap into SoftBitmapCache.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.task.ThreadPools;
import app.util.MainHandler;
import app.util.ObjectUtil;

import app.appwall.AppWallConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DiskBitmapLoader {

    /**
     * In-flight tasks, guarded by the list's own monitor.
     */
    private final static List queue = new ArrayList();

    public static void enqueue(ImageCallback imageCallback, String url, String file) {
        DiskLoadTask diskLoadTask = findTask(url, file);

        if (diskLoadTask == null) {
            diskLoadTask = new DiskLoadTask(url, file);
            if (imageCallback != null)
                diskLoadTask.addCallback(imageCallback);

            synchronized (queue) {
                queue.add(diskLoadTask);
            }
            ThreadPools.getIoExecutor().execute(diskLoadTask);
        } else if (imageCallback != null) {
            diskLoadTask.addCallback(imageCallback);
        }
    }

    /**
     * Takes a whole callback list at once; GiftBitmapLoader uses it to hand over its waiters after
     * a download.
     */
    public static void enqueue(List list, String url, String file) {
        DiskLoadTask diskLoadTask = findTask(url, file);

        if (diskLoadTask == null) {
            diskLoadTask = new DiskLoadTask(url, file);
            diskLoadTask.addCallbacks(list);
            synchronized (queue) {
                queue.add(diskLoadTask);
            }
            ThreadPools.getIoExecutor().execute(diskLoadTask);
        } else {
            diskLoadTask.addCallbacks(list);
        }
    }

    /**
     * Linear search; a task matches only when both the file and the URL are equal.
     */
    private static DiskLoadTask findTask(String url, String file) {
        synchronized (queue) {
            for (Iterator itr = queue.iterator(); itr.hasNext(); ) {
                DiskLoadTask diskLoadTask = (DiskLoadTask) itr.next();
                if (ObjectUtil.isEqual(file, diskLoadTask.path) &&
                        ObjectUtil.isEqual(url, diskLoadTask.url))
                    return diskLoadTask;
            }
        }
        return null;
    }

    public static Bitmap decodeFile(String url, String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        // The format is chosen by the URL suffix. A .jpg uses RGB_565 at 2 bytes per pixel, and
        // anything else uses ARGB_8888 at 4. For example, 100x100 takes 20000 or 40000 bytes.
        options.inPreferredConfig = url.endsWith(".jpg") ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        options.inMutable = false;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file, options);
        } catch (Exception e) {
            if (AppWallConfig.isDebug()) {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
        } catch (OutOfMemoryError e) {
            if (AppWallConfig.isDebug()) {
                Log.e("AppWallDiskLoader", e.getMessage());
            }
            System.gc();
        }
        return bitmap;
    }

    private static void removeTask(final DiskLoadTask diskLoadTask) {
        synchronized (queue) {
            queue.remove(diskLoadTask);
        }
    }

    private static class DiskLoadTask implements Runnable {

        private final List callbacks;

        private final String url;

        private final String path;

        public DiskLoadTask(String url, String path) {
            this.url = url;
            this.path = path;

            this.callbacks = new ArrayList();
        }

        void addCallback(ImageCallback callback) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }

        void addCallbacks(List list) {
            synchronized (callbacks) {
                callbacks.addAll(list);
            }
        }

        @Override
        public void run() {
            // Decoding happens on the worker thread; only the notification is posted to the main
            // thread.
            final Bitmap bitmap = decodeFile(url, path);
            if (bitmap != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(bitmap);
                    }
                });
            } else {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailed();
                    }
                });
            }
            // The task leaves the queue right after posting. A request for the same pair that
            // arrives before the post runs starts a new task rather than joining this one.
            removeTask(this);
        }

        private void notifyFailed() {
            List tmpCallbacks;

            synchronized (callbacks) {
                // Callbacks are copied and cleared under the lock, then called outside it, so a
                // callback can enqueue again without holding this lock.
                tmpCallbacks = new ArrayList(callbacks);
                callbacks.clear();
            }

            for (Iterator itr = tmpCallbacks.iterator(); itr.hasNext(); ) {
                ImageCallback callback = (ImageCallback) itr.next();
                callback.onLoadFailed(url);
            }
        }

        private void notifySuccess(Bitmap bitmap) {
            List tmpCallbacks;

            synchronized (callbacks) {
                tmpCallbacks = new ArrayList(callbacks);
                callbacks.clear();
            }

            for (Iterator itr = tmpCallbacks.iterator(); itr.hasNext(); ) {
                ImageCallback callback = (ImageCallback) itr.next();
                callback.onLoadSuccess(url, bitmap);
            }

            // The bitmap is cached after the callbacks run.
            SoftBitmapCache.put(url, bitmap);
        }

    }

}
