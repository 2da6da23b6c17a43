/*
 * Opens the widget picker, which must list four widgets, and checks the two outcomes of a tap. The
 * branch is chosen by the pin support that the AppWidgetManager shadow reports. With support on,
 * the tap must not open IconPagerDialog; with it off, a tap on another row opens it.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;

import androidx.recyclerview.widget.RecyclerView;

import app.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.dialog2.IconPagerDialog;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ActivityWidgetTest {

    /** The picker lists the four widgets; a launcher that pins takes the request, any other gets the how-to pages. */
    @Test
    public void pickerPinsWhereSupportedElseShowsTheHowTo() throws Exception {
        FreshState.reset();
        ActivityWidget activity = Robolectric.buildActivity(ActivityWidget.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.widget_recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());

        // The shadow's flag sets what pin support reports, so the activity's branch is chosen
        // without a real launcher.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true);
        // getChildAt reads laid-out children, so indexes 0 and 1 are the first two visible rows.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof IconPagerDialog));

        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(false);
        // Two seconds of looper time let delayed work from the first tap finish before the second
        // tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IconPagerDialog));
    }
}
