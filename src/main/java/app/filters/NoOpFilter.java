package app.filters;

import app.data.RequestConfig;

public class NoOpFilter implements Filter {

    private static final FilterFactory NO_OP_FACTORY = new NoOpFactory();
    static final NoOpFilter NO_OP = new NoOpFilter();

    public static FilterFactory getFactory() {
        return NO_OP_FACTORY;
    }

    @Override
    public boolean matches(Object obj, Callback callback) {
        return false;
    }

    public static class NoOpFactory implements FilterFactory {

        @Override
        public Filter create(RequestConfig requestConfig, boolean flag) {
            return NoOpFilter.NO_OP;
        }
    }
}
