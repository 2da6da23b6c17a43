/*
 * Checks that dp-to-px conversion at a fixed xhdpi density rounds to the nearest whole pixel. The
 * two inputs fall just below and just above a half pixel, so truncating would fail the second
 * assertion and always rounding up would fail the first.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxRoundsToNearestPixelAtDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // density 2: 10.2 dp is 20.4 px -> 20, 10.3 dp is 20.6 px -> 21
        assertEquals(20, DensityUtil.dpToPx(context, 10.2f));
        assertEquals(21, DensityUtil.dpToPx(context, 10.3f));
    }
}
