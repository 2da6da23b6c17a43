/*
 * Places a 1x1 widget through Robolectric's AppWidgetManager shadow and switches the PlayerManager
 * engine on. It then checks the redrawn toggle image, clicks the toggle and checks the service
 * intent the click starts. FreshState.reset clears shared state first. settle follows each change
 * because the redraw does not happen within the call that made the change.
 */
package com.zenlelor.library.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;

import app.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.window.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Ten rounds of a 30 ms real sleep plus a main-looper idle, about 300 ms in all, let work from
     * other threads post back and then run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Turning the equalizer on redraws the placed 1x1 widget's toggle, and a tap on it asks the service to switch. */
    @Test
    public void engineSwitchRedrawsTheToggleWhoseTapReachesTheService() throws Exception {
        FreshState.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The engine starts off, so switching it on later is a real change for the widget to
        // redraw.
        PlayerManager.getInstance().setEnabled(false, true);
        int id = shadowOf(manager).createWidget(Widget1x1.class, LayoutIds.widget_1x1);
        settle();
        PlayerManager.getInstance().setEnabled(true, true);
        settle();
        ImageView toggle = shadowOf(manager).getViewFor(id).findViewById(ViewIds.widget_toggle);
        // The toggle is expected to show index 1 of the theme's checked drawables once the engine
        // is on.
        assertEquals(ThemeApplier.getInstance().getTheme().getCheckedDrawableIds()[1],
                shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Drains every service start recorded so far, so the next one read comes from the tap.
        while (shadowOf(app).getNextStartedService() != null) { }
        toggle.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("action_equalizer_enable", started.getAction());
    }
}
