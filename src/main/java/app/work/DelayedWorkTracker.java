package app.work;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import workmodel.WorkRequest;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final WorkScheduler scheduler;
    private final RunnableScheduler alarm;
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(WorkScheduler workScheduler, RunnableScheduler alarm) {
        this.scheduler = workScheduler;
        this.alarm = alarm;
        this.pendingRunnables = new HashMap<>();
    }

    public void schedule(final WorkRequest work) {
        Runnable existing = pendingRunnables.remove(work.id);
        if (existing != null) {
            alarm.cancel(existing);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().a(TAG, String.format("Scheduling work %s", work.id));
                scheduler.schedule(work);
            }
        };
        pendingRunnables.put(work.id, runnable);
        long now = System.currentTimeMillis();
        long delay = work.getTriggerTime() - now;
        alarm.scheduleWithDelay(delay, runnable);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            alarm.cancel(runnable);
        }
    }
}
