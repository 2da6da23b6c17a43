package edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.res.ViewIds;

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

    /** With no activity started the lighting view goes on screen as an application overlay; a started activity takes it off. */
    @Test
    public void lightingViewIsAnApplicationOverlayWhileNoActivityIsStarted() {
        ShadowSettings.setCanDrawOverlays(true);
        EdgeWindow window = EdgeWindow.getInstance();
        window.setOverlayAllowed(true);
        window.setEdgeEnabled(true);
        window.setHidden(false);
        window.setReady(true);
        window.setModeOff(true);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(1, views.size());
        assertTrue(views.get(0).findViewById(ViewIds.edgeLightingView) != null);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);
        window.setModeOff(false);
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }
}
