/*
 * Tracks whether the floating-window permission is granted and broadcasts each change on the main
 * thread. While polling is on, a Timer thread checks the permission once a second using the stored
 * context. setAllowable posts a FloatingWindowEvent only when the value differs from the last one
 * recorded. setContext must be called first, or each check does nothing.
 */
package app.window;

import android.content.Context;
import android.util.Log;

import app.permission.PermissionChecker;

import java.util.Timer;
import java.util.TimerTask;

import app.eventbus.MainThreadBus;
import app.visualizer.FloatingWindowEvent;
import app.util.Logger;
import app.util.MainHandler;

public abstract class FloatingWindowChecker {

    private static Context context;
    private static boolean allowable;

    public static void setAllowable(boolean allow) {
        // The comparison is repeated inside the lock, so two threads reporting the same new value
        // post only one event.
        if (FloatingWindowChecker.allowable != allow) {
            synchronized (PlaybackController.class) {
                if (FloatingWindowChecker.allowable != allow) {
                    if (Logger.enabled) {
                        Log.e("FloatingWindowChecker", "setAllowable:" + allow);
                    }
                    FloatingWindowChecker.allowable = allow;
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MainThreadBus.getInstance().post(new FloatingWindowEvent(allow));
                        }
                    });
                }
            }
        }
    }

    public static void setContext(Context context) {
        FloatingWindowChecker.context = context;
    }

    private static Timer timer;

    private static class CheckTask extends TimerTask {

        @Override
        public void run() {
            if (context != null) {
                boolean allow = PermissionChecker.hasPermission(context);
                setAllowable(allow);
            }
        }
    }


    // Re-checks the floating window permission once a second while enabled.
    public static void setPolling(boolean polling) {
        if (polling) {
            if (timer == null) {
                timer = new Timer();
                // A zero delay runs the first check at once; because a timer is created only when
                // none exists, repeated calls while polling add no extra tasks.
                timer.schedule(new CheckTask(), 0, 1000);
            }
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }


}
