package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.Map;

import app.util.ActivityTracker;

/**
 * One named SharedPreferences file of the app, with typed reads and writes. Writes are applied
 * at once. Keys registered with addResetKeys are cleared the first time the store is used after
 * the app's version has changed.
 */
public class PreferenceStore {
    private static final String VERSION_KEY = "preference_store_version";

    private final SharedPreferences preferences;

    public PreferenceStore(String name) {
        this.preferences = ActivityTracker.getInstance().getApplication()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Writes every entry in one edit; the value's type picks the typed put.
     */
    public void putAll(Map<String, ?> values) {
        putAllAndRemove(values);
    }

    /**
     * Writes the entries and removes the given keys, in one edit.
     */
    public void putAllAndRemove(Map<String, ?> values, String... removedKeys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value == null) {
                editor.remove(entry.getKey());
            } else {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        for (String key : removedKeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Removes the keys, so that each reads its default again.
     */
    public void initKeys(String[] keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Clears the keys when the app's version differs from the one this store last saw.
     */
    public void addResetKeys(String... keys) {
        long version = 0;
        try {
            Context context = ActivityTracker.getInstance().getApplication();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception ignored) {
        }
        if (preferences.contains(VERSION_KEY) && preferences.getLong(VERSION_KEY, 0) != version) {
            initKeys(keys);
        }
        putLong(VERSION_KEY, version);
    }
}
