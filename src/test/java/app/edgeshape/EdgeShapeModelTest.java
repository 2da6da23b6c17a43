/*
 * Checks that LineSpec equality depends on the hole type and not on width settings, and that an
 * EmptyShapeModel and a FourSliderModel are not equal.
 */
package app.edgeshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class EdgeShapeModelTest {

    @Test
    public void equalityFollowsTypeAndHoleTypeOnly() {
        LineSpec capsule = new LineSpec();
        LineSpec tuned = new LineSpec();
        tuned.setHoleCapsuleWidth(0.9f);
        tuned.setEdgeWidth(0.7f);
        // Tuning keeps the model equal, so the view keeps its drawer.
        assertEquals(capsule, tuned);

        LineSpec circle = new LineSpec();
        // Hole type 1 differs from the value a new spec starts with, so the two specs compare
        // unequal.
        circle.setHoleType(1);
        assertNotEquals(capsule, circle);
        assertNotEquals(new EmptyShapeModel(), new FourSliderModel());
    }
}
