/*
 * Glide loader that accepts any model and hands the model object itself back as the loaded data,
 * marked as coming from a local source. One shared instance serves every request, and the Factory
 * returns it from build() whatever registry it is given. The fetcher holds no resources, so cancel
 * and cleanup do nothing.
 */
package app.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import app.signature.ObjectKey;

public class ObjectFallbackLoader implements ModelLoader {

    private static final ObjectFallbackLoader instance = new ObjectFallbackLoader();

    public static ObjectFallbackLoader getInstance() {
        return instance;
    }

    @Override
    public boolean handles(Object model) {
        // Accepts every model without inspecting it.
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        // The model serves as both the cache key and the data.
        return new ModelLoader.LoadData(new ObjectKey(model), new LocalObjectFetcher(model));
    }

    private static class LocalObjectFetcher implements DataFetcher {
        private final Object model;

        LocalObjectFetcher(Object model) {
            this.model = model;
        }

        @Override
        public Class getDataClass() {
            // Reports the model's runtime class; a Bitmap model, for example, yields Bitmap.class.
            return model.getClass();
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback dataCallback) {
            // Delivers synchronously on the calling thread; the priority is ignored.
            dataCallback.onDataReady(this.model);
        }
    }

    public static class Factory implements ModelLoaderFactory {
        private static final Factory FACTORY = new Factory();

        public static Factory getFactory() {
            return FACTORY;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factory) {
            return getInstance();
        }

        @Override
        public void teardown() {
        }
    }
}
