/*
 * Checks the app's start path under Robolectric. First, it checks that application start-up ends
 * its own process when the native check fails. Second, with the first-theme setting off, it checks
 * that the welcome screen hands over to the equalizer screen after a delay, but only while the
 * welcome is still alive.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import app.ui.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void theMissingNativeCheckMakesTheApplicationEndItsProcess() {
        // MyApplication.onCreate has run: AndroidUtil.a threw UnsatisfiedLinkError
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aLaterLaunchGoesFromWelcomeStraightToTheMainScreen() {
        // The second half of this test expects EqualizerActivity to open, and that expectation
        // depends on this setting being off.
        SettingsManager.getInstance().setFirstThemeEnable(false);
        // Backed out of before its delay, the welcome opens nothing.
        ActivityWelcome left = Robolectric.buildActivity(ActivityWelcome.class).setup().pause().stop().destroy().get();
        // Two seconds of main-looper time covers the welcome's delay, so any start still pending
        // from the destroyed welcome would show up here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(left).getNextStartedActivity());

        ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        // The same two seconds, now for a welcome that stays alive, lets its delayed start run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the next screen, the welcome finishes itself, so it does not stay
        // underneath.
        assertTrue(welcome.isFinishing());
    }
}
