/*
 * Checks the factory mapping from shape models to drawer classes. For a line shape the drawer also
 * depends on the model's hole type, not only on the shape index.
 */
package app.lighting.shape;

import static org.junit.Assert.assertEquals;

import app.edgeshape.LineSpec;
import app.edgeshape.ShapeModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseShapeDrawerTest {

    @Test
    public void eachShapeGetsItsDrawer() {
        assertEquals(BasicIndicator.class, BaseShapeDrawer.create(ShapeModelFactory.createShape(0)).getClass());
        assertEquals(ArrowIndicator.class, BaseShapeDrawer.create(ShapeModelFactory.createShape(1)).getClass());
        assertEquals(RoundRectEdgeLighting.class, BaseShapeDrawer.create(ShapeModelFactory.createShape(3)).getClass());
        // Shape 2 is a LineSpec, and with its default hole type it gets a dash drawer.
        LineSpec hole = (LineSpec) ShapeModelFactory.createShape(2);
        assertEquals(DashIndicator.class, BaseShapeDrawer.create(hole).getClass());
        // Setting hole type 1 on the same model switches its drawer to circle edge lighting, so
        // create reads the model on every call.
        hole.setHoleType(1);
        assertEquals(CircleEdgeLighting.class, BaseShapeDrawer.create(hole).getClass());
    }
}
