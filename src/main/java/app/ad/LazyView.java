/*
 * Defers building a view until it is first requested, then caches it so later calls return the
 * same instance.
 */
package app.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class LazyView {

    protected View view;
    protected Context context;

    public LazyView(Context context) {
        this.context = context;
    }

    public View getView(boolean reload) {
        if (view == null) {
            // reload reaches createView only on this first call.
            view = createView(LayoutInflater.from(context), reload);
        }
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, boolean reload);
}
