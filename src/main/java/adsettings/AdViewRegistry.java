/*
 * Keeps a static list of ad views without duplicates; register adds a view once, checked by
 * equals, and unregister removes it.
 */
package adsettings;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AdViewRegistry {
    public static final List views = new ArrayList();

    public static void register(View adView) {
        if (!views.contains(adView)) {
            views.add(adView);
        }
    }

    public static void unregister(View adView) {
        views.remove(adView);
    }
}
