package app.cache.option;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms already decoded resources.
 */
public interface ResourceTransformer extends Key {

  /**
   * Returns a resource for the given <code>resource</code> in the given dimensions.
   *
   * @param resource The decoded resource to transform.
   * @param outWidth  The width in pixels for this request.
   * @param outHeight The height in pixels for this request.
   */
  Resource transform(Context context,
                                          Resource resource,
                                          int outWidth,
                                          int outHeight);
}
