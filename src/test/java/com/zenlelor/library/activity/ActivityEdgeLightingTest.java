package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import app.res.ViewIds;
import app.ui.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityEdgeLightingTest {

    @Test
    public void pickingAShapeSavesItAndShowsItInThePreview() {
        ActivityEdgeLighting activity = Robolectric.buildActivity(ActivityEdgeLighting.class).setup().get();
        assertEquals(View.VISIBLE, activity.getEdgeLightingView().getVisibility());

        View notch = activity.findViewById(ViewIds.shape_select_group);
        ((android.view.ViewGroup) notch).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, SettingsManager.getInstance().getInt("shape_type", 0));
        assertEquals(3, activity.getEdgeLightingView().getShape().getShapeType());
        assertTrue(activity.findViewById(ViewIds.five_slider_first) != null);
    }
}
