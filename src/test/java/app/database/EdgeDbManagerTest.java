/*
 * Runs the edge-colour database manager against Robolectric storage. One test checks the three
 * seeded colours; the other inserts, renames, reorders and deletes one row. The manager is a
 * singleton whose data lasts across tests, so the second test relies on the seeded three being the
 * only rows when it starts, and it removes its own row at the end.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.zenlelor.library.entity.EdgeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.util.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class EdgeDbManagerTest {

    private EdgeDbManager db;

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        db = EdgeDbManager.getInstance();
    }

    @SuppressWarnings("unchecked")
    private List<EdgeEntity> all() {
        return db.queryAll();
    }

    @Test
    public void seedsTheDefaultColours() {
        // the database outlives one test: look the seeded rows up by name, not by position
        List<EdgeEntity> colors = all();
        assertEquals(3, colors.size());
        for (EdgeEntity color : colors) {
            if (color.getColorName().equals("Color 1")) {
                // The colour value is read through getBrightness, the same field the insert test
                // sets with a Color constant.
                assertEquals(Color.parseColor("#FF2D55"), color.getBrightness());
            }
        }
        assertTrue(db.exists("Color 1"));
        assertTrue(db.exists("Color 3"));
    }

    @Test
    public void insertsRenamesReordersAndDeletes() {
        EdgeEntity green = new EdgeEntity();
        green.setColorName("Green");
        green.setBrightness(Color.GREEN);
        // The id returned by insert is stored as the edge index, which still identifies the row
        // after reordering.
        green.setEdgeIndex((int) db.insert(green));
        List<EdgeEntity> colors = all();
        assertEquals("Green", colors.get(3).getColorName());
        // the seeded rows keep the default sort 1, so the new row goes after them
        assertEquals(2, colors.get(3).getThickness());

        // The row read back replaces the local object, so update and delete act on the stored row.
        green = colors.get(3);
        green.setColorName("Lime");
        db.update(green);
        assertTrue(db.exists("Lime"));
        assertFalse(db.exists("Green"));

        // Reversing four rows and numbering them 1 to 4 moves the renamed row from last to first
        // once updateSort stores the numbers.
        Collections.reverse(colors);
        for (int i = 0; i < colors.size(); i++) {
            colors.get(i).setThickness(i + 1);
        }
        db.updateSort(colors);
        assertEquals(green.getEdgeIndex(), all().get(0).getEdgeIndex());

        // Deleting the added row leaves only the three seeded rows, which the other test expects.
        db.delete(green);
        assertFalse(db.exists("Lime"));
        assertEquals(3, all().size());
    }
}
