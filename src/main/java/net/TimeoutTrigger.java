/*
 * Process-wide scheduler for delayed runnables, running on one lazily started background
 * HandlerThread. postDelayed wraps the runnable and an optional target handler in a message whose
 * what is a fresh id, and returns that id. Passing the id to cancel removes the pending message.
 * When the delay passes, the background handler either posts the runnable to the given handler or
 * runs it on its own thread, logging any exception.
 */
package net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

import app.util.Logger;

public class TimeoutTrigger {

    private static volatile TimeoutTrigger instance;
    /**
     * Starts at 1000 and is incremented before use, so the first id is 1001 and ids are positive;
     * cancel ignores zero or negative values such as an unset id.
     */
    private final AtomicInteger counter;
    private final Object lock;
    /**
     * Volatile so the unsynchronised null check in getHandler sees a fully published handler.
     */
    private volatile Handler handler;

    private TimeoutTrigger() {
        this.lock = new Object();
        this.counter = new AtomicInteger(1000);
    }

    public static TimeoutTrigger getInstance() {
        if (instance == null) {
            synchronized (TimeoutTrigger.class) {
                if (instance == null) {
                    instance = new TimeoutTrigger();
                }
            }
        }
        return instance;
    }

    /**
     * Double-checked creation: the first caller starts the thread once, and later calls return the
     * cached handler.
     */
    private Handler getHandler() {
        if (handler == null) {
            synchronized (this.lock) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("TimeoutTriggerThread", Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    synchronized (this.lock) {
                        this.handler = new TimeoutHandler(thread.getLooper());
                    }
                }
            }
        }
        return this.handler;
    }

    public int postDelayed(Runnable runnable, long fireTime, Handler handler) {
        int i = this.counter.incrementAndGet();
        Handler looperHandler = getHandler();
        // The id becomes the message's what, which is what removeMessages in cancel matches on.
        Message msg = looperHandler.obtainMessage(i, new TimeoutTrigger.PendingTask(runnable, handler));
        // fireTime is a delay in milliseconds from now, not an absolute time.
        looperHandler.sendMessageDelayed(msg, fireTime);
        return i;
    }

    public void cancel(int timeoutId) {
        if (timeoutId > 0) {
            Handler looperHandler = getHandler();
            looperHandler.removeMessages(timeoutId);
        }
    }

    private static final class PendingTask {
        private final Runnable runnable;
        private final Handler handler;

        public PendingTask(Runnable runnable, Handler handler) {
            this.runnable = runnable;
            this.handler = handler;
        }
    }

    private static class TimeoutHandler extends Handler {
        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            PendingTask pendingTask;
            Object obj = message.obj;
            if (obj instanceof PendingTask) {
                pendingTask = (PendingTask) obj;
            } else {
                return;
            }
            try {
                if (pendingTask.handler != null) {
                    pendingTask.handler.post(pendingTask.runnable);
                } else {
                    pendingTask.runnable.run();
                }
            } catch (Exception e) {
                Logger.error("TimeoutTrigger", e);
            }
        }
    }
}
