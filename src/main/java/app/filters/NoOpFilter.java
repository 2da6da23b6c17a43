/*
 * Supplies a Glide Transition that never animates: transition always returns false, and the
 * factory hands back the same shared instance whatever arguments it gets.
 */
package app.filters;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public class NoOpFilter implements Transition {

    private static final FilterFactory NO_OP_FACTORY = new NoOpFactory();
    static final NoOpFilter NO_OP = new NoOpFilter();

    public static FilterFactory getFactory() {
        return NO_OP_FACTORY;
    }

    @Override
    public boolean transition(Object obj, Transition.ViewAdapter callback) {
        // Returning false tells Glide this transition did not set the resource, so the target sets
        // it itself.
        return false;
    }

    public static class NoOpFactory implements FilterFactory {

        @Override
        public Transition create(DataSource requestConfig, boolean flag) {
            return NoOpFilter.NO_OP;
        }
    }
}
