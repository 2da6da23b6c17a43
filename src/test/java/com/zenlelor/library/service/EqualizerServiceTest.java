/*
 * Drives EqualizerService with start intents carrying its action strings and checks the result on
 * the PlayerManager singleton. One action flips the enabled state and leaves a foreground
 * notification. Another selects the Effect passed in the extra_data extra.
 */
package com.zenlelor.library.service;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.window.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class EqualizerServiceTest {

    /** The notification's on/off button: the service flips the engine's state and keeps its notification. */
    @Test
    public void enableActionTogglesTheEngineAndPostsTheNotification() {
        ServiceController<EqualizerService> controller = Robolectric.buildService(EqualizerService.class,
                new Intent("action_equalizer_enable")).create();
        // The state is read first and compared afterwards, so the test holds whichever way the
        // toggle starts.
        boolean before = PlayerManager.getInstance().isEnabled();
        controller.startCommand(0, 1);
        assertNotEquals(before, PlayerManager.getInstance().isEnabled());
        // Handling the action has left the service with a foreground notification.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    /** A tap on an item of the list widget selects that effect through the service. */
    @Test
    public void changeEffectActionSelectsTheGivenEffect() {
        PlayerManager.getInstance().initialize();
        java.util.List effects = PlayerManager.getInstance().getEffects();
        // The target is the list's last entry; size() - 1 needs the list that initialize() filled
        // to be non-empty.
        com.prisario.equalizer.entity.Effect target = (com.prisario.equalizer.entity.Effect) effects.get(effects.size() - 1);
        Robolectric.buildService(EqualizerService.class,
                new Intent("action_change_effect").putExtra("extra_data", target)).create().startCommand(0, 1);
        // Effects are matched by getKind, not by object identity.
        org.junit.Assert.assertEquals(target.getKind(), PlayerManager.getInstance().getCurrentEffect().getKind());
    }
}
