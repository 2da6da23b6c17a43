/*
 * Builds the list widget's RemoteViewsFactory from WidgetEqualizerService and checks its item
 * count against the size of PlayerManager's effect list.
 */
package com.zenlelor.library.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RemoteViewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.window.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetEqualizerServiceTest {

    /** The list widget shows the effects without the first (custom) entry, and refreshing it leaves the engine's list whole. */
    @Test
    public void listDropsTheFirstEffectWithoutShrinkingTheEnginesList() {
        PlayerManager.getInstance().initialize();
        int total = PlayerManager.getInstance().getEffects().size();
        WidgetEqualizerService service = Robolectric.setupService(WidgetEqualizerService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // onCreate and then onDataSetChanged, the order a widget host uses, load the list before
        // getCount is read.
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(total - 1, factory.getCount());
        // The engine's list keeps its size, so the first entry is dropped from the factory's own
        // list, not from the shared one.
        assertEquals(total, PlayerManager.getInstance().getEffects().size());
    }
}
