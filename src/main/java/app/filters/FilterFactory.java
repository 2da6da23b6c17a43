package app.filters;

import app.data.RequestConfig;

public interface FilterFactory {

    Filter create(RequestConfig requestConfig, boolean flag);
}
