/*
 * Holds one state value and pushes it to registered listeners, starting tracking when the first
 * listener arrives and stopping when the last one leaves. Subclasses supply getInitialState,
 * onStart and onStop, which addListener and removeListener call while holding the lock, and report
 * changes through setState. A newly added listener gets the current state at once on the calling
 * thread, while later changes are delivered on the task executor's background executor. The lock
 * guards the listener set and each state write.
 */
package app.tracking;

import android.content.Context;

import androidx.work.Logger;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker {
    private static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    /**
     * Read without the lock by the delivery task in setState, so a queued delivery reports
     * whatever state is current when it runs.
     */
    Object currentState;
    protected final Context appContext;
    /**
     * LinkedHashSet keeps insertion order for delivery and ignores duplicate listeners.
     */
    private final Set listeners;
    private final Object lock;
    protected final TaskExecutor taskExecutor;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener constraintListener) {
        synchronized (this.lock) {
            // add returns false for a listener already present, so adding it twice neither
            // restarts tracking nor sends a second callback.
            if (this.listeners.add(constraintListener)) {
                // Only the first listener triggers reading the initial state and onStart; later
                // listeners reuse the stored state.
                if (this.listeners.size() == 1) {
                    this.currentState = getInitialState();
                    Logger.get().debug(TAG, String.format("%s: initial state = %s", new Object[]{getClass().getSimpleName(), this.currentState}));
                    onStart();
                }
                constraintListener.onConstraintChanged(this.currentState);
            }
        }
    }

    public void removeListener(ConstraintListener constraintListener) {
        synchronized (this.lock) {
            // Removing a listener that was never added does nothing; onStop runs only when a real
            // removal empties the set.
            if (this.listeners.remove(constraintListener) && this.listeners.isEmpty()) {
                onStop();
            }
        }
    }

    // Stores a changed state and notifies a snapshot of the listeners on the executor
    public void setState(final Object state) {
        synchronized (this.lock) {
            // The identity check skips equal references, including null to null; the equals check
            // then skips equal values, so storing "A" twice notifies once, while null after "A" is
            // stored and delivered.
            if (this.currentState != state) {
                if (this.currentState == null || !this.currentState.equals(state)) {
                    this.currentState = state;
                    // Copying the set means listeners added or removed after this point do not
                    // change this delivery, and the loop never iterates the live set.
                    final List arrayList = new ArrayList(this.listeners);
                    this.taskExecutor.getBackgroundExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (ConstraintListener constraintListener : (List<ConstraintListener>) arrayList) {
                                constraintListener.onConstraintChanged(ConstraintTracker.this.currentState);
                            }
                        }
                    });
                }
            }
        }
    }

    public abstract Object getInitialState();

    public abstract void onStart();

    public abstract void onStop();
}
