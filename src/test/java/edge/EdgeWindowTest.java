package edge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdgeWindowTest {

    @Test
    public void overlayShowsOnlyWhenAllowedEnabledAndPlayingOrNotHidden() {
        EdgeWindow window = EdgeWindow.getInstance();
        window.setReady(false);
        window.setOverlayAllowed(true);
        window.setEdgeEnabled(true);
        window.setHidden(true);
        window.setLockedFlag(false);
        assertFalse(window.shouldShow());
        window.setLockedFlag(true);
        assertTrue(window.shouldShow());
        window.setOverlayAllowed(false);
        assertFalse(window.shouldShow());
    }
}
