/*
 * Checks PreferenceStore against a named store. One batch call writes int, float, boolean and
 * String values and removes a key in the same edit. A second instance opened by the same name must
 * read them back. initKeys must then drop the listed keys, so reads fall back to the caller's
 * defaults.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void writesEachTypeInOneEditAndResetsKeysToTheirDefaults() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceStore store = new PreferenceStore("test_store");
        // Written first, so putAllAndRemove can be seen removing it.
        store.putInt("KEY_DIALOG_COUNT", 2);
        Map<String, Object> values = new HashMap<>();
        values.put("count", 3);
        values.put("width", 0.5f);
        values.put("enabled", true);
        values.put("name", "x");
        store.putAllAndRemove(values, "KEY_DIALOG_COUNT");

        // A new instance on the same name reads back the same data.
        PreferenceStore again = new PreferenceStore("test_store");
        assertEquals(3, again.getInt("count", 0));
        assertEquals(0.5f, again.getFloat("width", 0f), 0f);
        assertTrue(again.getBoolean("enabled", false));
        assertEquals("x", again.getString("name", null));
        assertFalse(again.contains("KEY_DIALOG_COUNT"));

        // the edge settings' "clear" resets its keys this way
        again.initKeys(new String[]{"count", "enabled"});
        // Read through the first instance: 7 comes back, so the key was removed, not set to 0.
        assertEquals(7, store.getInt("count", 7));
        assertFalse(store.getBoolean("enabled", false));
        // "name" was not listed, so it keeps its value.
        assertEquals("x", store.getString("name", null));
    }
}
