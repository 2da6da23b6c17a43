/*
 * Checks PresetTable's preset array, its group starts, its six group names, a drawable for every
 * preset, and lookup by id with a miss giving null.
 */
package theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.StatusCode;
import app.resource.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class PresetTableTest {

    @Test
    public void groupsStartWhereTheirTabsPointAndEveryStyleHasItsDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        StatusCode[] presets = PresetTable.buildPresets();
        assertEquals(132, presets.length);
        // The 132 presets split into groups of 21, 21, 21, 24, 15 and 30; the last runs from 102
        // to 131.
        assertArrayEquals(new int[]{0, 21, 42, 63, 87, 102}, PresetTable.getGroupStarts());
        List names = PresetTable.presetNames(context);
        assertEquals(6, names.size());
        assertEquals("Style 4", names.get(3));
        for (StatusCode preset : presets) {
            // getFlags holds a drawable resource id for each preset, and each must resolve.
            assertNotNull(context.getDrawable(preset.getFlags()));
        }
        assertEquals(DrawableIds.preset4001, PresetTable.findPreset(4001).getFlags());
        assertEquals(3, PresetTable.findPreset(4001).getSubCode());
        // An id in no group gives null, not a default preset.
        assertNull(PresetTable.findPreset(7001));
    }
}
