/*
 * Checks tablet and orientation detection against two configured screens. A 600dp smallest-width
 * landscape screen counts as a pad in landscape, and a 360dp portrait phone counts as neither.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletIsPadAndLandscape() {
        assertTrue(ScreenUtils.isPad(RuntimeEnvironment.getApplication()));
        assertTrue(ScreenUtils.isLandscape(RuntimeEnvironment.getApplication()));
    }

    /**
     * Phone shape: 360dp smallest width, taller than it is wide, in portrait.
     */
    @Test
    @Config(qualifiers = "sw360dp-w360dp-h640dp-port")
    public void phoneIsNoPad() {
        assertFalse(ScreenUtils.isPad(RuntimeEnvironment.getApplication()));
        assertFalse(ScreenUtils.isLandscape(RuntimeEnvironment.getApplication()));
    }
}
