/*
 * Checks that the equalizer service answers the shared stop broadcast by starting itself with the
 * exit action, but only when the sender's package is not this app's. The service is created so its
 * receiver is registered. Every effect is then read as a started service from the application's
 * shadow.
 */
package com.prisario.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenlelor.library.service.EqualizerService;

import app.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EqualizerReceiverTest {

    private static final String STOP = "com.prisario.equalizer.ACTION_STOP_OTHER_EQUALIZER";

    /** Another equalizer's stop broadcast makes the running service exit; this app's own is ignored. */
    @Test
    public void anotherEqualizersStopBroadcastMakesTheServiceExit() throws Exception {
        FreshState.reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(EqualizerService.class).create();
        // Each call pops one queued service start, so the loop drains those made during creation.
        // The checks below then see only starts caused by the broadcasts.
        while (shadowOf(app).getNextStartedService() != null) { }

        app.sendBroadcast(new Intent(STOP).putExtra("key_package_name", app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The broadcast naming this app's own package queues no start.
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(STOP).putExtra("key_package_name", "com.other.equalizer"));
        ShadowLooper.idleMainLooper();
        // A foreign package name makes the service start itself with "action_exit".
        assertEquals("action_exit", shadowOf(app).getNextStartedService().getAction());
    }
}
