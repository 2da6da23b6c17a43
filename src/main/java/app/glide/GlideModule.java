/*
 * Glide module whose applyOptions leaves the builder untouched, so Glide's own defaults apply.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public abstract class GlideModule extends AppGlideModule {
    public GlideModule() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

}
