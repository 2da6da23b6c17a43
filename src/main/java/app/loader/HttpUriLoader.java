/*
 * Adapts Uri models to a GlideUrl stream loader. handles() accepts only http and https, and
 * buildLoadDataForUri wraps the Uri text in a GlideUrl and passes width, height and options
 * unchanged to the delegate. Factory.build obtains that delegate from the registry, so the result
 * and its key come entirely from the loader registered there.
 */
package app.loader;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Routes http and https URIs to the loader registered for GlideUrl to InputStream.
 */
public class HttpUriLoader implements ModelLoader {
    /**
     * Exact, case-sensitive match, so a scheme written in capitals or a Uri with no scheme is not
     * handled.
     */
    private static final Set<String> HTTP_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    private final ModelLoader streamLoader;

    public HttpUriLoader(ModelLoader streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public boolean handles(Object model) {
        // The model is cast to Uri without a check.
        return handlesUri((Uri) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildLoadDataForUri((Uri) model, width, height, options);
    }

    public ModelLoader.LoadData buildLoadDataForUri(Uri uri, int width, int height, Options options) {
        // The URI is turned back into its string form, so the GlideUrl loader sees the full URL
        // text.
        GlideUrl urlModel = new GlideUrl(uri.toString());
        // The delegate's LoadData is returned as is, including its cache key.
        return this.streamLoader.buildLoadData(urlModel, width, height, options);
    }

    public boolean handlesUri(Uri uri) {
        return HTTP_SCHEMES.contains(uri.getScheme());
    }

    public static class Factory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new HttpUriLoader(factory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
