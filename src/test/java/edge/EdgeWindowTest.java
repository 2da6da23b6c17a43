/*
 * Drives the EdgeWindow singleton from three sides. The first test calls its shouldShow gate
 * directly. The second flips its flags and watches views come and go in Robolectric's
 * WindowManager shadow. The third works through the EqualizerActivity drawer switch and its tip
 * dialog, then stops the activity and expects the lighting view on screen and EqualizerEdgeService
 * started. The window is one shared instance, so each test sets the flags its assertions read, and
 * the two window tests call FreshState.reset first.
 */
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

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.FreshState;
import app.dialog2.BoosterTipDialog;
import app.player.AudioHelper;
import app.res.ViewIds;
import app.window.PlaybackController;
import com.prisario.equalizer.service.EqualizerEdgeService;
import com.zenlelor.library.activity.EqualizerActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EdgeWindowTest {

    @Test
    public void overlayShowsOnlyWhenAllowedEnabledAndPlayingOrNotHidden() {
        EdgeWindow window = EdgeWindow.getInstance();
        // Ready stays false for the whole test, yet shouldShow must still become true further
        // down.
        window.setReady(false);
        window.setOverlayAllowed(true);
        window.setEdgeEnabled(true);
        // With overlays allowed and the edge enabled but hidden set, the result follows the locked
        // flag alone: false while it is clear, true once set.
        window.setHidden(true);
        window.setLockedFlag(false);
        assertFalse(window.shouldShow());
        window.setLockedFlag(true);
        assertTrue(window.shouldShow());
        // Withdrawing overlay permission must turn the result off, even with the locked flag still
        // set.
        window.setOverlayAllowed(false);
        assertFalse(window.shouldShow());
    }

    /** With no activity started the lighting view goes on screen as an application overlay; a started activity takes it off. */
    @Test
    public void lightingViewIsAnApplicationOverlayWhileNoActivityIsStarted() throws Exception {
        FreshState.reset();
        // Robolectric then reports the draw-over-other-apps permission as granted, which an
        // application-overlay window needs.
        ShadowSettings.setCanDrawOverlays(true);
        EdgeWindow window = EdgeWindow.getInstance();
        window.setOverlayAllowed(true);
        window.setEdgeEnabled(true);
        window.setHidden(false);
        window.setReady(true);
        // With setModeOff(true) last, exactly one view must now be attached, and it must hold the
        // lighting view.
        window.setModeOff(true);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views added through this WindowManager and not yet removed.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(1, views.size());
        assertTrue(views.get(0).findViewById(ViewIds.edgeLightingView) != null);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);
        window.setModeOff(false);
        // Clearing mode-off must remove that view again, leaving none attached.
        assertEquals(0, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }

    /**
     * Searches only the child fragments of each top-level fragment for a BoosterTipDialog, and
     * clicks the given button in its view. Idling the main looper first lets a pending dialog
     * transaction attach its view; idling afterwards runs work the click posted.
     */
    private static void tapTipButton(EqualizerActivity activity, int button) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof BoosterTipDialog) child.getView().findViewById(button).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The drawer's edge switch, once the overlay tip is confirmed (not when it is cancelled), lets the lighting show over other apps while music plays, with its service. */
    @Test
    public void drawerSwitchLetsTheLightingShowOverOtherAppsWhilePlaying() throws Exception {
        FreshState.reset();
        ShadowSettings.setCanDrawOverlays(true);
        // Both the shadow AudioManager and PlaybackController report music playing, so the later
        // checks run in the playing case.
        shadowOf(AudioHelper.getAudioManager()).setIsMusicActive(true);
        PlaybackController.setPlaying(true);
        ActivityController<EqualizerActivity> main = Robolectric.buildActivity(EqualizerActivity.class).setup();
        View row = main.get().findViewById(ViewIds.ITEM_EDGE_ENABLE);
        SwitchCompat edgeSwitch = main.get().findViewById(ViewIds.SWITCH_EDGE_ENABLE);
        // The tip cancelled leaves the switch off, also once the screen comes back.
        row.performClick();
        tapTipButton(main.get(), ViewIds.dialogButtonNegative);
        // Pausing and resuming makes the screen refresh the switch, and the cancelled tip must
        // still leave it off.
        main.pause().resume();
        assertFalse(edgeSwitch.isChecked());
        Thread.sleep(600); // the drawer's click guard reads the real clock
        // The row is clicked, the tip confirmed, and the row clicked once more past the guard;
        // only then is the switch checked.
        row.performClick();
        tapTipButton(main.get(), ViewIds.dialogButtonPositive);
        Thread.sleep(600);
        row.performClick();
        assertTrue(edgeSwitch.isChecked());

        // Once no activity is started, the lighting view must be among the attached views; the
        // loop searches all of them, since other windows may be attached too.
        main.pause().stop();
        ShadowLooper.idleMainLooper();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        boolean shown = false;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            shown |= v.findViewById(ViewIds.edgeLightingView) != null;
        }
        assertTrue(shown);
        // Advancing the looper clock by a second runs delayed posts, including whatever starts the
        // service.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        boolean edgeService = false;
        // Drains the queue of started-service intents; any intent naming EqualizerEdgeService
        // counts.
        for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            edgeService |= EqualizerEdgeService.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(edgeService);
        shadowOf(AudioHelper.getAudioManager()).setIsMusicActive(false); // the playback poll outlives the test
    }
}
