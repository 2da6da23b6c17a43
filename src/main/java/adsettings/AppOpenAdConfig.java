/*
 * Holds the app-open ad timeout and an activity filter that decides per activity. copyFrom takes
 * the other config's timeout and its filter delegate, not its filter object.
 */
package adsettings;

import android.app.Activity;

import java.util.List;

import app.filter.ActivityFilter;
import com.zenlelor.library.activity.base.BaseActivity;
import app.util.ActionChain;

public class AppOpenAdConfig {
    private long timeoutMillis = 30000;
    private final AppOpenActivityFilter filter = new AppOpenActivityFilter();

    public AppOpenActivityFilter getFilter() {
        return filter;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * True when the timeout is zero or negative, or when the interval has reached it. With a 30000
     * ms timeout, 45000 passes and 10000 does not.
     */
    public boolean isIntervalElapsed(long interval) {
        return timeoutMillis <= 0 || interval >= timeoutMillis;
    }

    /**
     * Replaces the single delegate; any filter set earlier is dropped.
     */
    public AppOpenAdConfig addFilter(ActivityFilter activityFilter) {
        filter.setDelegate(activityFilter);
        return this;
    }

    public void copyFrom(AppOpenAdConfig config) {
        timeoutMillis = config.getTimeoutMillis();
        filter.setDelegate(config.getFilter().delegate);
    }

    public List toDebugList() {
        // Renders seconds with float division, so 30000 becomes 30.0s.
        return ActionChain.toList("appOpenAdTime:" + timeoutMillis / 1000f + "s");
    }

    public static class AppOpenActivityFilter implements ActivityFilter {
        private ActivityFilter delegate;

        @Override
        public boolean accepts(Activity activity) {
            boolean accepted;
            // A BaseActivity answers with its own isAppOpenBlocked(); other activities use the
            // delegate, or get false when none is set.
            if (activity instanceof BaseActivity) {
                accepted = ((BaseActivity) activity).isAppOpenBlocked();
            } else {
                accepted = false;
                if (delegate != null) {
                    accepted = delegate.accepts(activity);
                }
            }

            return accepted;
        }

        public void setDelegate(ActivityFilter delegate) {
            this.delegate = delegate;
        }
    }
}
