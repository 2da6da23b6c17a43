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

// Pending: runs once the UI loop compiles. Equalizer switch, menu key, volume popup timeout,
// the drawer's reset confirm and its overlay-permission step. Clicks are spaced by distinct idle
// times because DoubleClickGuard keeps its last click time across tests.
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    @Test
    public void equalizerSwitchTurnsEffectsOnAndOff() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(ViewIds.viewPager);
        pager.setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean before = PlayerManager.getInstance().isEnabled();
        activity.findViewById(res.R.id.select_box).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, PlayerManager.getInstance().isEnabled());
    }

    @Test
    public void menuKeyTogglesDrawer() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        DrawerLayout drawer = activity.getDrawerLayout();
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void volumePopupHidesAfterTimeout() {
        ActivityVolumeDialog dialog = Robolectric.buildActivity(ActivityVolumeDialog.class).setup().get();
        assertTrue(ActivityVolumeDialog.isVisible());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ActivityVolumeDialog.isVisible() && !dialog.isFinishing());
    }

    @Test
    public void drawerResetRunsOnlyAfterConfirm() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        PlayerManager.getInstance().setBassLevel(0.5f, true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(ViewIds.ITEM_RESET).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0.5f, PlayerManager.getInstance().getBassLevel(), 0.001f);
        ButtonDialog dialog = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ButtonDialog) dialog = (ButtonDialog) f;
        }
        dialog.getView().findViewById(ViewIds.dialogButtonPositive).performClick();
        assertEquals(0f, PlayerManager.getInstance().getBassLevel(), 0.001f);
    }

    @Test
    public void drawerAsksForOverlayBeforeOpeningTheme() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }
        ShadowSettings.setCanDrawOverlays(false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        activity.findViewById(ViewIds.ITEM_THEME).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RateDialog));
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(ViewIds.ITEM_THEME).performClick();
        assertEquals(ThemeActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
