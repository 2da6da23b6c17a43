/*
 * Tests how BaseWidget handles the update broadcast, using RecordingWidget. RecordingWidget
 * records the ids passed to onUpdate and vetoes any update whose extras flag a visualizer change.
 * Two instances are placed through Robolectric's AppWidgetManager shadow, and onReceive is then
 * called directly with an ACTION_APPWIDGET_UPDATE intent that carries no widget ids.
 */
package com.zenlelor.library.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetTest {

    /**
     * updated stays null until onUpdate runs, which is how the veto test tells that no update
     * happened.
     */
    public static class RecordingWidget extends BaseWidget {
        int[] updated;

        @Override
        protected boolean shouldUpdate(Bundle extras) {
            // An update is allowed when visualizer_changed is absent or false.
            return !extras.getBoolean("visualizer_changed", false);
        }

        @Override
        public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
            updated = ids;
        }
    }

    private int[] placeTwoWidgets(Context context) {
        // Any real layout id is enough here, since RecordingWidget draws nothing.
        return shadowOf(AppWidgetManager.getInstance(context))
                .createWidgets(RecordingWidget.class, android.R.layout.simple_list_item_1, 2);
    }

    /** A bare package broadcast (as WidgetUpdater sends) reaches every placed instance. */
    @Test
    public void bareUpdateBroadcastReachesEveryInstance() {
        Context context = RuntimeEnvironment.getApplication();
        int[] ids = placeTwoWidgets(context);
        RecordingWidget widget = new RecordingWidget();
        // The intent carries no EXTRA_APPWIDGET_IDS, so the ids that reach onUpdate must have been
        // looked up from the placed instances.
        widget.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("effect_changed", true));
        assertArrayEquals(ids, widget.updated);
    }

    @Test
    public void updateVetoedBySubclassIsDropped() {
        Context context = RuntimeEnvironment.getApplication();
        placeTwoWidgets(context);
        RecordingWidget widget = new RecordingWidget();
        widget.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("visualizer_changed", true));
        // The veto in shouldUpdate stops onReceive before onUpdate.
        assertNull(widget.updated);
    }
}
