/*
 * Lazily creates one process-wide registry that holds a battery, storage, network and
 * network-state tracker, all built from the application context and the same executor provider.
 * The first getInstance call builds every tracker at once; later calls return that instance and
 * ignore their arguments.
 */
package app.tracking;

import android.content.Context;

import app.task.TaskExecutorProvider;

public class TrackerRegistry {
    private static TrackerRegistry instance;
    private BatteryTracker batteryTracker;
    private StorageTracker storageTracker;
    private NetworkTracker networkTracker;
    private NetworkStateTracker networkStateTracker;

    private TrackerRegistry(Context context, TaskExecutorProvider taskExecutor) {
        // Passing the application context keeps the long-lived trackers from holding whatever
        // activity or service context the caller supplied.
        Context appContext = context.getApplicationContext();
        batteryTracker = new BatteryTracker(appContext, taskExecutor);
        storageTracker = new StorageTracker(appContext, taskExecutor);
        networkTracker = new NetworkTracker(appContext, taskExecutor);
        networkStateTracker = new NetworkStateTracker(appContext, taskExecutor);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two registries.
     */
    public static synchronized TrackerRegistry getInstance(Context context, TaskExecutorProvider taskExecutor) {
        if (instance == null) {
            instance = new TrackerRegistry(context, taskExecutor);
        }
        return instance;
    }

    public BatteryTracker getBatteryTracker() {
        return batteryTracker;
    }

    public StorageTracker getStorageTracker() {
        return storageTracker;
    }

    public NetworkTracker getNetworkTracker() {
        return networkTracker;
    }

    public NetworkStateTracker getNetworkStateTracker() {
        return networkStateTracker;
    }
}
