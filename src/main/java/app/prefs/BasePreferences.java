package app.prefs;

import prefs.PreferenceStore;

/**
 * Base of the app's settings objects: each one is a named preference store.
 */
public abstract class BasePreferences extends PreferenceStore {

    protected BasePreferences(String name) {
        super(name);
    }
}
