/*
 * Checks that ShapeModelFactory saves a shape and loads the same values back. It also checks that
 * custom settings are reported only once a shape key is set, and that an old integer edge width is
 * moved to the float form. Before each test the shape keys are reset through the SettingsManager
 * singleton.
 */
package app.edgeshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.ui.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShapeModelFactoryTest {

    @Before
    public void clearSettings() {
        // SettingsManager is a process-wide singleton holding the first test's preferences, so
        // clearing the current application's file does not reach it: clear through the singleton.
        SettingsManager.getInstance().initKeys(new String[]{"shape_type", "notch_height", "edge_width", "border_style_id", "preference_edge_width"});
    }

    @Test
    public void savedShapeIsLoadedBack() {
        // Shape type 3 is expected to create a FiveSliderShapeModel, which the cast depends on.
        FiveSliderShapeModel notch = (FiveSliderShapeModel) ShapeModelFactory.createShape(3);
        notch.setNotchHeight(0.75f);
        notch.setEdgeWidth(0.5f);
        ShapeModelFactory.saveShape(notch);
        // Idles the main looper so that any save work posted there finishes before loading.
        shadowOf(Looper.getMainLooper()).idle();

        EdgeShapeModel loaded = ShapeModelFactory.loadShape();
        assertEquals(3, loaded.getShapeType());
        assertEquals(0.75f, ((FiveSliderShapeModel) loaded).getNotchHeight(), 0f);
        assertEquals(0.5f, loaded.getEdgeWidth(), 0f);
    }

    @Test
    public void defaultsLeaveNothingToClear() {
        assertFalse(ShapeModelFactory.hasCustomSettings());
        SettingsManager.getInstance().putInt("border_style_id", 2001);
        assertTrue(ShapeModelFactory.hasCustomSettings());
    }

    @Test
    public void legacyIntegerWidthMovesToTheFloatKey() {
        // A legacy integer width of 50 is expected to load as 0.5. After that the old key is
        // removed, so reading it returns the -1 default.
        SettingsManager.getInstance().putInt("preference_edge_width", 50);
        assertEquals(0.5f, ShapeModelFactory.createShape(0).getEdgeWidth(), 0f);
        assertEquals(-1, SettingsManager.getInstance().getInt("preference_edge_width", -1));
    }
}
