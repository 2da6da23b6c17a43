package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.dialog2.ButtonDialog;
import app.dialog2.RateDialog;
import app.res.ViewIds;
import app.window.PlayerManager;

// Pending: the drawer's overlay-permission step. The NPE was DoubleClickGuard: it reads the real
// clock (app code is not under Robolectric's clock), so the second click, 1 s of looper time later,
// was dropped; the pause is real now. Alone it passes; run after the other main-screen jobs the first
// click already starts ThemeActivity (overlay state leaking between tests: not found yet).
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    @Test
    public void drawerAsksForOverlayBeforeOpeningTheme() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }
        ShadowSettings.setCanDrawOverlays(false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }
        sleepPastClickGuard();
        activity.findViewById(ViewIds.ITEM_THEME).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RateDialog));
        ShadowSettings.setCanDrawOverlays(true);
        sleepPastClickGuard();
        activity.findViewById(ViewIds.ITEM_THEME).performClick();
        assertEquals(ThemeActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void sleepPastClickGuard() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
