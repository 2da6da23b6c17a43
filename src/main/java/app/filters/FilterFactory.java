/*
 * Contract for building a Glide Transition from a data source and a boolean flag.
 */
package app.filters;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public interface FilterFactory {

    Transition create(DataSource requestConfig, boolean flag);
}
