/*
 * Memory cache of bitmaps by URL behind soft references, so the collector may clear entries under
 * memory pressure. Every read and write synchronizes on the class.
 */
package image.loader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class SoftBitmapCache {

    private final static Map cache = new HashMap();

    public static Bitmap get(String key) {
        synchronized (SoftBitmapCache.class) {
        SoftReference softReference = (SoftReference) cache.get(key);

        Bitmap bitmap = null;

        if (softReference != null) {
            bitmap = (Bitmap) softReference.get();

            // A cleared or recycled entry is removed on read and reported as null.
            if (bitmap == null || bitmap.isRecycled()) {
                cache.remove(key);
                bitmap = null;
            }
        }

        return bitmap;
        }
    }

    public static void put(String key, Bitmap bitmap) {
        synchronized (SoftBitmapCache.class) {
            SoftReference<Bitmap> softReference = new SoftReference(bitmap);
            // Replaces any existing entry for the key.
            cache.put(key, softReference);
        }
    }

}
