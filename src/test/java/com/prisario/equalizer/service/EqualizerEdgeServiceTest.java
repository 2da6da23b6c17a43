/*
 * Drives EqualizerEdgeService through Robolectric with the two actions its notification carries,
 * and checks what each leaves behind. Both tests build the service with an intent, run onCreate
 * and one start command, then read the static isRunning flag, the SettingsManager singleton and
 * the service's shadow.
 */
package com.prisario.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import java.util.concurrent.TimeUnit;

import app.ui.SettingsManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerEdgeServiceTest {

    /** The notification's enable action flips the stored overlay switch; the service stays in the foreground with its notification. */
    @Test
    public void enableActionTogglesTheOverlayAndKeepsTheEdgeNotification() {
        // The stored switch can hold either value when the test starts, so it is read first and
        // the check after the start is that it was inverted.
        boolean before = SettingsManager.getInstance().isFloatingEnable();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EqualizerEdgeService.class).setAction("action_edge_enable");
        // startCommand(0, 1) hands the intent to onStartCommand with flags 0 and start id 1.
        // Without it only onCreate would run and no action would be seen.
        EqualizerEdgeService service = Robolectric.buildService(EqualizerEdgeService.class, intent).create().startCommand(0, 1).get();
        assertEquals(!before, SettingsManager.getInstance().isFloatingEnable());
        ShadowService shadow = shadowOf(service);
        // 25327 is the id the service must pass to startForeground. Two actions are expected on
        // that notification.
        assertEquals(25327, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(2, notification.actions.length);
        assertTrue(EqualizerEdgeService.isRunning());
    }

    /** The notification's stop action ends the service a second later. */
    @Test
    public void stopActionEndsTheServiceAfterASecond() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EqualizerEdgeService.class).setAction("action_edge_enable_stop");
        EqualizerEdgeService service = Robolectric.buildService(EqualizerEdgeService.class, intent).create().startCommand(0, 1).get();
        assertTrue(EqualizerEdgeService.isRunning());
        // Robolectric's main looper is paused, so the delayed stop runs only when its clock is
        // moved one second on. Right after the start the flag is still true.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(EqualizerEdgeService.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
