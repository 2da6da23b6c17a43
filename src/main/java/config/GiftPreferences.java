package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

import app.gift3.GiftConfig;
import app.gift3.GiftVersion;
import app.util.ActivityTracker;

/**
 * The app wall's stored state: the last version document, the version and size of the stored
 * list, and the per-placement settings of the list document (defaults in GiftConfig).
 */
public abstract class GiftPreferences {

    private static SharedPreferences getPreferences() {
        return ActivityTracker.getInstance().getApplication().getSharedPreferences("appwall_gift", Context.MODE_PRIVATE);
    }

    /** How many times a gift may be shown in the placement per cycle; 0 turns it off. */
    public static int getLimit(String type) {
        return getPreferences().getInt(type + "_limit", GiftConfig.limitFor(type));
    }

    /** The list index of the gift tried first in the placement. */
    public static int getStartIndex(String type) {
        return getPreferences().getInt(type + "_start_index", GiftConfig.startIndexFor(type));
    }

    /** How many gifts the placement considers. */
    public static int getMaxCount(String type) {
        return getPreferences().getInt(type + "_show_count", GiftConfig.showCountFor(type));
    }

    public static void saveConfigs(Map configs) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Iterator it = configs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            GiftConfig config = (GiftConfig) entry.getValue();
            editor.putInt(entry.getKey() + "_limit", config.getLimit());
            editor.putInt(entry.getKey() + "_start_index", config.getStartIndex());
            editor.putInt(entry.getKey() + "_show_count", config.getShowCount());
        }
        editor.apply();
    }

    /** Keeps the version document's version and timing as last fetched. */
    public static void saveVersion(GiftVersion version) {
        getPreferences().edit()
                .putString("remote_version", version.getName())
                .putLong("interval", version.getInterval())
                .putLong("sub_interval", version.getSubInterval())
                .apply();
    }

    /** The version of the gifts stored in the database. */
    public static String getSavedVersion() {
        return getPreferences().getString("version", null);
    }

    /** The gift count the stored list was saved with. */
    public static int getSavedCount() {
        return getPreferences().getInt("count", 0);
    }

    public static void saveState(String version, int pageCount, int count) {
        getPreferences().edit()
                .putString("version", version)
                .putInt("page_count", pageCount)
                .putInt("count", count)
                .apply();
    }
}
