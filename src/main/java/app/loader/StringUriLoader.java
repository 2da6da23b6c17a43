/*
 * Turns string models into Uris and forwards them to a Uri loader for one data type. parseUri
 * accepts both Uri text and bare file paths. buildLoadDataForString returns the delegate's result
 * only when the delegate handles the parsed Uri, and null otherwise. The three factories each
 * build one instance against the registry's Uri loader for InputStream, ParcelFileDescriptor or
 * AssetFileDescriptor.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class StringUriLoader implements ModelLoader {
    private final ModelLoader uriLoader;

    public StringUriLoader(ModelLoader uriLoader) {
        this.uriLoader = uriLoader;
    }

    private static Uri parseUri(String model) {
        // Null and empty strings yield null, which buildLoadDataForString turns into a null
        // result.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        Uri uri =  model.charAt(0) != '/' ? Uri.parse(model) : null;
        if (uri == null || uri.getScheme() == null) {
            uri = toFileUri(model);
        }
        return uri;
    }

    private static Uri toFileUri(String model) {
        return Uri.fromFile(new File(model));
    }

    @Override
    public boolean handles(Object model) {
        return handlesString((String) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildLoadDataForString((String) model, width, height, options);
    }

    public ModelLoader.LoadData buildLoadDataForString(String model, int width, int height, Options options) {
        Uri uri = parseUri(model);
        return uri != null && uriLoader.handles(uri)
                ? uriLoader.buildLoadData(uri, width, height, options)
                : null;
    }

    public boolean handlesString(String model) {
        // Claims every string, so rejection happens later, when buildLoadDataForString returns
        // null.
        return true;
    }

    public static class InputStreamFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new StringUriLoader(factory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new StringUriLoader(factory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return new StringUriLoader(factory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }
}
