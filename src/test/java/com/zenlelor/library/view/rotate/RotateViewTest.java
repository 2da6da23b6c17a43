package com.zenlelor.library.view.rotate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dial.HintListener;

@RunWith(RobolectricTestRunner.class)
public class RotateViewTest {

    private static void touch(RotateView knob, int action, float x, float y) {
        knob.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A knob from XML turned about its centre: a quarter turn clockwise (3 to 6 o'clock) adds 50
     * (half a turn is the whole 0..100), reported as press, change, release; turning on stops at 100;
     * a quarter turn back made by the release alone is reported as well.
     */
    @Test
    public void clockwiseTurnRaisesTheKnobAndStopsAtHundred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RotateView knob = new RotateView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ringWidth, "6px").addAttribute(R.attr.rotateType, "1").build());
        new FrameLayout(activity).addView(knob);
        knob.layout(0, 0, 200, 200);
        final List<String> calls = new ArrayList<>();
        knob.setOnRotateChangedListener(new HintListener() {
            public void onTouchStateChanged(RotateView view, boolean pressed) {
                calls.add(pressed ? "press" : "release");
            }

            public void onProgressChanged(RotateView view, int progress) {
                calls.add(String.valueOf(progress));
            }
        });
        touch(knob, MotionEvent.ACTION_DOWN, 200, 100);
        touch(knob, MotionEvent.ACTION_MOVE, 100, 200);
        touch(knob, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(50, knob.getProgress());
        assertEquals("[press, 50, release]", calls.toString());

        touch(knob, MotionEvent.ACTION_DOWN, 100, 200);
        touch(knob, MotionEvent.ACTION_MOVE, 0, 100);
        touch(knob, MotionEvent.ACTION_MOVE, 100, 0);
        touch(knob, MotionEvent.ACTION_UP, 100, 0);
        assertEquals(100, knob.getProgress());

        // A turn that only the release finishes is reported too, so the level applied follows the knob.
        calls.clear();
        touch(knob, MotionEvent.ACTION_DOWN, 100, 0);
        touch(knob, MotionEvent.ACTION_UP, 0, 100);
        assertEquals(50, knob.getProgress());
        assertEquals("[press, 50, release]", calls.toString());
    }
}
