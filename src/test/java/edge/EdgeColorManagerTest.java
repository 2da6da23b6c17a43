/*
 * Checks that EdgeColorManager's singleton maps a preset id from PresetTable to its group index
 * and colours, and what it gives for an id in no group.
 */
package edge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import theme.PresetTable;

@RunWith(RobolectricTestRunner.class)
public class EdgeColorManagerTest {

    @Test
    public void presetIdFindsItsGroupAndColours() {
        // A row holds the preset id first and its colours after; row 1 of set three must be group
        // 2's second preset.
        int[] row = PresetTable.colorSetThree[1];
        EdgeColorManager manager = EdgeColorManager.getInstance();
        assertEquals(2, manager.getPresetIndex(row[0]));
        assertArrayEquals(Arrays.copyOfRange(row, 1, row.length), manager.getColorsById(row[0]));
        assertEquals(row[0], manager.getPresets(2)[1].getId());
    }

    @Test
    public void unknownPresetIdHasNoColours() {
        assertNull(EdgeColorManager.getInstance().getColorsById(-12345));
        // An unknown id still reports group 0, not a marker value.
        assertEquals(0, EdgeColorManager.getInstance().getPresetIndex(-12345));
    }
}
