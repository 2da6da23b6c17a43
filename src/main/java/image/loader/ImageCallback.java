/*
 * Listener for image loads keyed by URL, with four stages: start, placeholder, success with a
 * bitmap, or failure.
 */
package image.loader;

import android.graphics.Bitmap;

public interface ImageCallback {

    public void onLoadStart(String url);

    public void onLoadSuccess(String url, Bitmap bitmap);

    public void onLoadFailed(String url);

    public void onLoadPlaceholder(String url);
}
