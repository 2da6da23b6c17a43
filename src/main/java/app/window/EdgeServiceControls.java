/*
 * Hides the edge window when the screen turns off and shows it again when the screen turns on,
 * through one lazily created receiver registered on the application. attachReceivers and
 * detachReceivers register and unregister it, each doing nothing when already in that state;
 * startReceivers and stopReceivers only decide whether broadcasts that arrive reach the edge
 * window, so both an attach and a start are needed before anything changes.
 */
package app.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.ActivityTracker;
import app.util.DarkModeUtil;
import edge.EdgeWindow;

/**
 * The receivers EqualizerService keeps for the edge window while it runs: with the screen off the
 * edge window is hidden, with the screen on it shows again.
 */
public class EdgeServiceControls extends BroadcastReceiver {

    private static EdgeServiceControls instance;
    private boolean attached;
    private boolean started;

    public static EdgeServiceControls getInstance() {
        if (instance == null) {
            instance = new EdgeServiceControls();
        }
        return instance;
    }

    public void attachReceivers() {
        if (attached) {
            return;
        }
        attached = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        DarkModeUtil.registerReceiver(ActivityTracker.getInstance().getApplication(), this, filter, false);
    }

    public void startReceivers() {
        started = true;
    }

    public void stopReceivers() {
        started = false;
    }

    public void detachReceivers() {
        if (!attached) {
            return;
        }
        attached = false;
        // Unregistering a receiver the system does not hold throws IllegalArgumentException, which
        // is ignored here.
        try {
            ActivityTracker.getInstance().getApplication().unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (started) {
            EdgeWindow.getInstance().setHidden(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
        }
    }
}
