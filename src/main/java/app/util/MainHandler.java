/*
 * Lazily created singleton that wraps a Handler on the main looper, so any thread can queue
 * runnables onto the main thread. post, postDelayed and removeCallbacks forward to that Handler;
 * removeCallbacks drops pending posts of the same Runnable instance.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static volatile MainHandler instance;
    private Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    /**
     * Double-checked locking on a volatile field keeps one instance when threads race.
     */
    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        this.handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }
}
