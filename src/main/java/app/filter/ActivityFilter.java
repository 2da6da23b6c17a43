package app.filter;

import android.app.Activity;

/**
 * Picks out activities; AppOpenAdConfig uses it to name the activities an app-open ad skips.
 */
public interface ActivityFilter {
    boolean accepts(Activity activity);
}
