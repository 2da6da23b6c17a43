/*
 * Tracks the application's activities and services and broadcasts each change. After
 * initWithListener registers the singleton for an Application's lifecycle callbacks, creation and
 * destruction add activities to and remove them from a list kept in creation order, starts and
 * stops move an atomic started count, and services change a service count only by calling
 * onServiceStarted and onServiceStopped themselves. Creation and destruction notify count
 * listeners with the list size, and starts and stops notify started listeners with the started
 * count. Every lifecycle event except save-instance-state, and every service report, gives info
 * listeners an ActivityInfo snapshot with a state code.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.task.ThreadPools;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; volatile, so a thread that sees it non-null also sees the
     * finished object.
     */
    private static volatile ActivityTracker instance;
    private Application application;
    /**
     * Whether an AppInitListener has run since the last registration, so a listener given on a
     * later call still runs once.
     */
    private boolean initialized;
    private boolean logEnabled = false;
    private boolean keepAlive = false;
    /**
     * Live activities in creation order; changes, copies and the top lookup lock on this list.
     */
    private final List<Activity> activities = new ArrayList();
    /**
     * Counts activities between onActivityStarted and onActivityStopped; going from A to B starts
     * B (count 2) before A stops (count 1), so in-app navigation does not drop it to 0.
     */
    private final AtomicInteger startedCount = new AtomicInteger(0);
    private final AtomicInteger serviceCount = new AtomicInteger(0);
    /**
     * A set, so adding the same listener twice keeps one entry, and call order is not fixed.
     */
    private final Set<OnInfoListener> infoListeners = new HashSet(1);
    /**
     * The add methods keep out duplicates with a contains check; listeners are called in
     * registration order.
     */
    private final List<OnCountListener> countListeners = new ArrayList(1);
    private final List<OnStartedListener> startedListeners = new ArrayList(1);

    public interface AppInitListener {
        void onAppInit(Application application);
    }

    public interface OnCountListener {
        void onCount(int i);
    }

    public interface OnInfoListener {
        void onInfo(ActivityInfo activityInfo);
    }

    public interface OnStartedListener {
        void onStarted(int i);
    }

    private ActivityTracker() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Target of the repost from addInfoListener; it runs from the main looper's queue and calls
     * addInfoListener again there.
     */
    private void postAddInfoListener(OnInfoListener l) {
        addInfoListener(l);
    }

    private void postRemoveInfoListener(OnInfoListener l) {
        removeInfoListener(l);
    }

    /**
     * Each listener gets its own try block, so one that throws is logged and the rest are still
     * called.
     */
    private void notifyCount(int count) {
        if (!this.countListeners.isEmpty()) {
            for (OnCountListener listener : this.countListeners) {
                try {
                    listener.onCount(count);
                } catch (Exception e) {
                    Log.w("ActivityLifecycle", e);
                }
            }
        }
    }

    private void notifyStarted(int count) {
        if (!this.startedListeners.isEmpty()) {
            for (OnStartedListener l : this.startedListeners) {
                try {
                    l.onStarted(count);
                } catch (Exception e) {
                    Log.w("ActivityLifecycle", e);
                }
            }
        }
    }

    // state: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed, 7 service started, 8 service stopped
    private void notifyInfo(Context context, int state) {
        // Returns before building a snapshot when nobody listens.
        if (this.infoListeners.isEmpty()) {
            return;
        }
        // One ActivityInfo is shared by every listener in this round and holds counts read now;
        // its setters are public, so a listener that changes it alters what later listeners see.
        ActivityInfo info = new ActivityInfo();
        info.setContext(context);
        info.setState(state);
        info.setStartedCount(this.startedCount.get());
        info.setServiceCount(this.serviceCount.get());
        info.setStackSize(this.activities.size());
        for (OnInfoListener l : this.infoListeners) {
            try {
                l.onInfo(info);
            } catch (Exception e) {
                Logger.error("ActivityLifecycle", e);
            }
        }
    }

    public void addCountListener(OnCountListener l) {
        if (!this.countListeners.contains(l)) {
            this.countListeners.add(l);
        }
    }

    public void addStartedListener(OnStartedListener l) {
        if (!this.startedListeners.contains(l)) {
            this.startedListeners.add(l);
        }
    }

    /**
     * A call off the main thread is reposted to it, so the listener is in place only once the post
     * runs; a call on the main thread adds it at once.
     */
    public void addInfoListener(OnInfoListener l) {
        if (!ThreadPools.isMainThread()) {
            MainHandler.getInstance().post(() -> postAddInfoListener(l));
            return;
        }
        this.infoListeners.add(l);
    }

    /**
     * Copies the list under the lock and finishes the copy outside it, oldest first, so lifecycle
     * callbacks that edit the list touch only the original, and the lock is not held during
     * finish(). A failure on one activity is logged and the rest still finish.
     */
    public void finishAllActivities() {
        List<Activity> snapshot;
        synchronized (this.activities) {
            snapshot = new LinkedList<>(this.activities);
        }
        while (!snapshot.isEmpty()) {
            Activity activity = snapshot.remove(0);
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    Logger.error("ActivityLifecycle", e);
                }
            }
        }
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "finishAllActivities");
        }
    }

    /**
     * Same walk as finishAllActivities, but each call also removes the activity's task from the
     * recent tasks list.
     */
    public void finishAllActivitiesAndRemoveTask() {
        List<Activity> snapshot;
        synchronized (this.activities) {
            snapshot = new LinkedList<>(this.activities);
        }
        while (!snapshot.isEmpty()) {
            Activity activity = snapshot.remove(0);
            if (activity != null) {
                try {
                    activity.finishAndRemoveTask();
                } catch (Exception e) {
                    Logger.error("ActivityLifecycle", e);
                }
            }
        }
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "finishAllActivitiesAndRemoveTask");
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * Returns the most recently created activity not yet destroyed, which follows creation order
     * rather than which activity is resumed; returns null when none are tracked.
     */
    public Activity getTopActivity() {
        synchronized (this.activities) {
            if (!this.activities.isEmpty()) {
                return this.activities.get(this.activities.size() - 1);
            }
            return null;
        }
    }

    public int getStartedCount() {
        return this.startedCount.get();
    }

    /**
     * Registers with no AppInitListener; a later initWithListener call with a listener still runs
     * it once, because initialized stays false.
     */
    public void init(Application app) {
        initWithListener(app, null);
    }

    /**
     * Resolves the Application from an Activity, Application or Service, and returns false for any
     * other context without registering; otherwise returns true only when this call registered.
     * Example: init(app) registers and returns true; initWithListener(activity, l) with the same
     * app returns false but runs l, since none had run; a third such call runs no listener.
     */
    public boolean initWithListener(Context context, AppInitListener l) {
        Application app;
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            app = activity.getApplication();
        } else if (context instanceof Application) {
            app = (Application) context;
        } else if (!(context instanceof Service)) {
            return false;
        } else {
            app = ((Service) context).getApplication();
        }
        boolean hasChanged = false;
        // The unlocked check skips the lock once registered; the recheck inside it stops two
        // threads from registering the same Application twice.
        if (this.application == null || this.application != app) {
            synchronized (this) {
                if (this.application == null || this.application != app) {
                    this.application = app;
                    app.registerActivityLifecycleCallbacks(this);
                    if (this.logEnabled) {
                        Log.d("ActivityLifecycle", "initialize()");
                    }
                    // A new registration resets this, so the given listener, if any, runs for the
                    // new Application.
                    this.initialized = false;
                    hasChanged = true;
                }
            }
        }
        if (l != null && (hasChanged || !this.initialized)) {
            this.initialized = true;
            l.onAppInit(app);
        }
        // The calling activity is added and reported as created (state 1) only when this call
        // registered.
        if (hasChanged && activity != null) {
            synchronized (this.activities) {
                this.activities.add(activity);
            }
            notifyCount(this.activities.size());
            notifyInfo(activity, 1);
        }
        return hasChanged;
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this.activities) {
            this.activities.add(activity);
        }
        notifyCount(this.activities.size());
        notifyInfo(activity, 1);
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getName() + " savedInstanceState " + (savedInstanceState == null ? "is null" : "is not null"));
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        synchronized (this.activities) {
            this.activities.remove(activity);
        }
        notifyCount(this.activities.size());
        notifyInfo(activity, 6);
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getName());
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getName());
        }
        notifyInfo(activity, 4);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getName());
        }
        notifyInfo(activity, 3);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getName());
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // The incremented value is passed on, so started listeners see 1 when the first activity
        // starts.
        notifyStarted(this.startedCount.incrementAndGet());
        notifyInfo(activity, 2);
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivityStarted:" + activity.getClass().getName());
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        // Mirrors onActivityStarted; started listeners see 0 once every started activity has
        // stopped.
        notifyStarted(this.startedCount.decrementAndGet());
        notifyInfo(activity, 5);
        if (this.logEnabled) {
            Log.d("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getName());
        }
    }

    /**
     * Services are counted only if they call this method and onServiceStopped themselves; info
     * listeners receive states 7 and 8 with the service as context.
     */
    public void onServiceStarted(Service service) {
        this.serviceCount.incrementAndGet();
        notifyInfo(service, 7);
    }

    public void onServiceStopped(Service service) {
        this.serviceCount.decrementAndGet();
        notifyInfo(service, 8);
    }

    /**
     * As in addInfoListener, a call off the main thread is reposted, so the listener can still
     * receive events until the post runs.
     */
    public void removeInfoListener(OnInfoListener l) {
        if (!ThreadPools.isMainThread()) {
            MainHandler.getInstance().post(() -> postRemoveInfoListener(l));
            return;
        }
        this.infoListeners.remove(l);
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Per-event snapshot for info listeners: the activity or service, its state code, and the
     * started count, service count and activity list size read when it was built.
     */
    public static class ActivityInfo {
        private Context context;
        private int stackSize;
        private int serviceCount;
        private int startedCount;
        private int state;

        public Context getContext() {
            return this.context;
        }

        public int getState() {
            return this.state;
        }

        public int getServiceCount() {
            return this.serviceCount;
        }

        public int getStartedCount() {
            return this.startedCount;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public void setStartedCount(int startedCount) {
            this.startedCount = startedCount;
        }

        public void setStackSize(int stackSize) {
            this.stackSize = stackSize;
        }
    }
}
