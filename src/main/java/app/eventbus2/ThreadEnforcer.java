package app.eventbus2;

import android.os.Looper;

import app.eventbus.MainThreadBus;

/**
 * Checks that the bus is accessed from an allowed thread.
 */
public interface ThreadEnforcer {

    /**
     * Enforce that calling {@code bus} is safe from the current thread. A {@link
     * IllegalStateException} should be thrown if it is not.
     */
    public void enforce(MainThreadBus bus);

    /**
     * A thread enforcer that enforces that operations on a bus happen on the main thread.
     */
    public static final ThreadEnforcer MAIN_THREAD = new ThreadEnforcer() {
        @Override
        public void enforce(MainThreadBus bus) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " + Looper.myLooper());
            }
        }
    };

    /**
     * Does no enforcement.
     */
    public static final ThreadEnforcer NONE = new ThreadEnforcer() {
        @Override
        public void enforce(MainThreadBus bus) {
        }
    };
}
