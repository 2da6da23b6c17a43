/*
 * Entry point for images by URL. It checks the memory cache first, then the local file path from
 * GiftUtils, and finally downloads through GiftBitmapLoader. display drives an ImageViewCallback
 * through start, placeholder and then success or failure. load decodes on the calling thread and
 * never downloads.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.ads.DrawableIds;
import app.util.FileUtil;

import compat.DrawableLoader;
import app.appwall.AppWallConfig;
import giftutil.GiftUtils;

public abstract class BitmapLoader {

    /**
     * Downloads the file only when it is not already on disk, and registers no callback.
     */
    public static void preload(String url) {
        if (AppWallConfig.isDebug()) {
            Log.v("AppWallBitmapLoader", "url:" + url);
        }

        String file = GiftUtils.getFilePath(url);
        if (FileUtil.exists(file)) {
            return;
        }
        GiftBitmapLoader.enqueue(null, url, file);
    }

    public static void display(ImageView imageView, String url) {
        displayWithPlaceholder(imageView, url,
                DrawableLoader.getDrawable(imageView.getContext(), DrawableIds.defaultIcon));
    }

    public static void displayWithPlaceholder(ImageView imageView, String url,
                                              Drawable placeholderDrawable) {
        ImageCallback imageCallback = new ImageViewCallback(imageView, placeholderDrawable);

        // onLoadStart tags the view with this URL first, so results for other URLs are ignored
        // later.
        imageCallback.onLoadStart(url);

        // A null URL fails at once, which shows the placeholder and clears the tag.
        if (url == null) {
            imageCallback.onLoadFailed(url);
            return;
        }

        Bitmap bitmap = SoftBitmapCache.get(url);
        if (bitmap != null) {
            imageCallback.onLoadSuccess(url, bitmap);
            return;
        }

        // The placeholder stays visible while the disk or network work runs.
        imageCallback.onLoadPlaceholder(url);

        String file = GiftUtils.getFilePath(url);
        if (FileUtil.exists(file)) {
            DiskBitmapLoader.enqueue(imageCallback, url, file);
        } else {
            GiftBitmapLoader.enqueue(imageCallback, url, file);
        }
    }

    /**
     * Blocking lookup: cache first, then a decode of the local file on the caller's thread. It
     * returns null when the file is missing or unreadable.
     */
    public static Bitmap load(String url) {
        Bitmap bitmap = SoftBitmapCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }

        bitmap = DiskBitmapLoader.decodeFile(url, GiftUtils.getFilePath(url));
        if (bitmap != null) {
            SoftBitmapCache.put(url, bitmap);
        }

        return bitmap;
    }
}
