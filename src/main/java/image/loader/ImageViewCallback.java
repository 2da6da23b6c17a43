/*
 * Binds an image load to an ImageView held weakly, so a dropped view can be collected and later
 * callbacks do nothing. The URL tag set at start lets success and failure ignore results for a URL
 * the view no longer shows.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ads.ViewIds;
import app.util.ObjectUtil;

import java.lang.ref.WeakReference;

public class ImageViewCallback implements ImageCallback {

    private WeakReference imageRef;

    private Drawable placeholder;

    public ImageViewCallback(ImageView imageView, Drawable placeholder) {
        this.imageRef = new WeakReference(imageView);
        this.placeholder = placeholder;
    }

    public void onLoadStart(String url) {
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView != null) {
            imageView.setTag(ViewIds.imageUrlTag, url);
        }
    }

    public void onLoadSuccess(String url, Bitmap bitmap) {
        ImageView imageView = (ImageView) imageRef.get();
        // The bitmap is applied only while the view's tag still equals this URL.
        if (imageView != null && ObjectUtil.isEqual(url, imageView.getTag(ViewIds.imageUrlTag))) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void onLoadFailed(String url) {
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView != null && ObjectUtil.isEqual(url, imageView.getTag(ViewIds.imageUrlTag))) {
            imageView.setImageDrawable(placeholder);
            // After a failure the tag is cleared, so no later result for this URL is applied.
            imageView.setTag(ViewIds.imageUrlTag, null);
        }
    }

    @Override
    public void onLoadPlaceholder(String url) {
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView != null) {
            // The placeholder is set whatever the tag holds.
            imageView.setImageDrawable(placeholder);
        }
    }
}
