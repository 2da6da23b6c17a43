/*
 * Holds back each WorkSpec from the greedy scheduler until its next run time, using the given
 * RunnableScheduler and a map from work id to pending runnable. schedule replaces any earlier
 * pending runnable for the same id, and cancel drops one.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.background.greedy.GreedyScheduler;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final GreedyScheduler scheduler;
    private final RunnableScheduler alarm;
    /**
     * Keyed by work id; holds at most one pending runnable per id.
     */
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(GreedyScheduler workScheduler, RunnableScheduler alarm) {
        this.scheduler = workScheduler;
        this.alarm = alarm;
        this.pendingRunnables = new HashMap<>();
    }

    public void schedule(final WorkSpec work) {
        // Cancelling the earlier runnable first keeps a rescheduled item from reaching the
        // scheduler twice.
        Runnable existing = pendingRunnables.remove(work.id);
        if (existing != null) {
            alarm.cancel(existing);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, String.format("Scheduling work %s", work.id));
                scheduler.schedule(work);
            }
        };
        pendingRunnables.put(work.id, runnable);
        long now = System.currentTimeMillis();
        // Next run time minus now: a run time 5000 ms ahead gives a delay of 5000, and a time
        // already past gives a negative delay.
        long delay = work.calculateNextRunTime() - now;
        alarm.scheduleWithDelay(delay, runnable);
    }

    /**
     * An unknown id does nothing; a known id is removed from the map and its runnable cancelled.
     */
    public void cancel(String workSpecId) {
        Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            alarm.cancel(runnable);
        }
    }
}
