package app.window;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.ActivityTracker;

/**
 * Saved selection of the effect list: the kind selected for each effect type, and an index that
 * selects an effect once at the next load.
 */
public abstract class PlaybackState {

    private static SharedPreferences prefs() {
        return ActivityTracker.getInstance().getApplication()
                .getSharedPreferences("playback_state", Context.MODE_PRIVATE);
    }

    public static int getPendingIndex() {
        return prefs().getInt("pending_index", -1);
    }

    public static void setPendingIndex(int index) {
        prefs().edit().putInt("pending_index", index).apply();
    }

    public static int getSelectedKind(int type) {
        return prefs().getInt("selected_kind_" + type, -1);
    }

    public static void saveSelectedKind(int type, int kind) {
        prefs().edit().putInt("selected_kind_" + type, kind).apply();
    }
}
