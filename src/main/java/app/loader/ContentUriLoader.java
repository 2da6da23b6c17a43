/*
 * Glide ModelLoader for local Uris whose scheme is file, content or android.resource. Glide asks
 * handles() first and then buildLoadData(), which keys the load by the Uri and leaves fetcher
 * creation to a UriFetcherFactory. Each of the three nested factories is both the
 * ModelLoaderFactory that Glide registers and that fetcher strategy. Its build() wraps the factory
 * itself in a new loader, and its createFetcher() returns one kind of local-Uri fetcher over the
 * stored ContentResolver.
 */
package app.loader;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.signature.ObjectKey;

public class ContentUriLoader implements ModelLoader {
    /**
     * The scheme match is exact and case-sensitive; a Uri without a scheme gives null, which this
     * set of three non-null strings never contains, so that Uri is rejected.
     */
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("file", "content", "android.resource")));
    private final UriFetcherFactory uriLoader;

    public ContentUriLoader(UriFetcherFactory uriFetcherFactory) {
        this.uriLoader = uriFetcherFactory;
    }

    @Override
    public boolean handles(Object model) {
        // Casts without checking, so this loader must only be registered for Uri models.
        return handlesUri((Uri) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildLoadDataForUri((Uri) model, width, height, options);
    }

    /**
     * Width, height and options are ignored; the cache key depends on the Uri alone.
     */
    public ModelLoader.LoadData buildLoadDataForUri(Uri uri, int width, int height, Options options) {
        return new ModelLoader.LoadData(new ObjectKey(uri), this.uriLoader.createFetcher(uri));
    }

    public boolean handlesUri(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public interface UriFetcherFactory {
        DataFetcher createFetcher(Uri uri);
    }

    /**
     * Strategy that yields an AssetFileDescriptorLocalUriFetcher for each Uri.
     */
    public static final class ContentFetcherFactory implements ModelLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;

        public ContentFetcherFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher createFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(this.contentResolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new ContentUriLoader(this);
        }

        /**
         * Holds no resources of its own to release.
         */
        @Override
        public void teardown() {
        }
    }

    /**
     * Strategy that yields a FileDescriptorLocalUriFetcher for each Uri.
     */
    public static class StreamUriFetcherFactory implements ModelLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;

        public StreamUriFetcherFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher createFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(this.contentResolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new ContentUriLoader(this);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Strategy that yields a StreamLocalUriFetcher for each Uri.
     */
    public static class RawUriFetcherFactory implements ModelLoaderFactory, UriFetcherFactory {
        private final ContentResolver contentResolver;

        public RawUriFetcherFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher createFetcher(Uri uri) {
            return new StreamLocalUriFetcher(this.contentResolver, uri);
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new ContentUriLoader(this);
        }

        @Override
        public void teardown() {
        }
    }
}
