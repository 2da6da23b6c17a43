/*
 * Hands out lazily built, process-wide executors: three-thread pools for io, network and
 * network-image work, plus two one-thread pools. Each getter uses double-checked locking on the
 * class monitor over a volatile field, so concurrent first calls still build a single executor.
 * isMainThread compares the current thread with the main looper's thread.
 */
package app.task;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {
    private static volatile ThreadPoolExecutor quickExecutor;
    private static volatile ThreadPoolExecutor ioExecutor;
    private static volatile ThreadPoolExecutor netExecutor;
    private static volatile ThreadPoolExecutor netImageExecutor;
    private static volatile ThreadPoolExecutor singleExecutor;

    public static Executor getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (ThreadPools.class) {
                if (ioExecutor == null) {
                    // Core and maximum sizes are both 3 and the queue is unbounded, so a fourth
                    // concurrent task waits in the queue instead of getting a new thread. No
                    // thread ever exceeds the core count and core timeout is left off, so the
                    // one-minute keep-alive never ends a thread.
                    ioExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-io"));
                }
            }
        }
        return ioExecutor;
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static Executor getNetExecutor() {
        if (netExecutor == null) {
            synchronized (ThreadPools.class) {
                if (netExecutor == null) {
                    netExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-net"));
                }
            }
        }
        return netExecutor;
    }

    public static Executor getNetImageExecutor() {
        if (netImageExecutor == null) {
            synchronized (ThreadPools.class) {
                if (netImageExecutor == null) {
                    netImageExecutor = new ThreadPoolExecutor(3, 3, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-netImage"));
                }
            }
        }
        return netImageExecutor;
    }

    public static Executor getQuickExecutor() {
        if (quickExecutor == null) {
            synchronized (ThreadPools.class) {
                if (quickExecutor == null) {
                    // One thread with a plain queue, so tasks run one at a time in submission
                    // order and a repeated submission runs again.
                    quickExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("l-quick"));
                }
            }
        }
        return quickExecutor;
    }

    public static Executor getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (ThreadPools.class) {
                if (singleExecutor == null) {
                    // ThreadPoolExecutor queues work with offer, so executing a Runnable equal to
                    // one still waiting moves it to the tail instead of running it twice. For a
                    // Runnable that does not override equals, "equal" means the same instance.
                    singleExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new DeduplicatingQueue(), new NamedThreadFactory("l-single"));
                }
            }
        }
        return singleExecutor;
    }
}
