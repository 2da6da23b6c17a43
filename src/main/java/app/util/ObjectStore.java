/*
 * Process-wide key/value holder backed by one static HashMap, plus PendingIntent flag helpers that
 * add FLAG_IMMUTABLE on API 31 (S) and later.
 */
package app.util;

import android.app.PendingIntent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public abstract class ObjectStore {
    private static final Map objects = new HashMap();

    public static void putObject(String key, Object value) {
        objects.put(key, value);
    }

    /**
     * With remove true the value is handed over and dropped from the map; both branches return
     * null for a missing key.
     */
    public static Object getObject(String key, boolean remove) {
        return remove ? objects.remove(key) : objects.get(key);
    }

    public static int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    /**
     * Same API 31 cutoff as getPendingIntentFlags, written as a number; for example, flags 0 on
     * API 33 become FLAG_IMMUTABLE.
     */
    public static int addImmutableFlag(int flags) {
        if (Build.VERSION.SDK_INT < 31) {
            return flags;
        }

        return flags | PendingIntent.FLAG_IMMUTABLE;
    }
}
