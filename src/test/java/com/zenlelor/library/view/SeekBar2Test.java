/*
 * Builds SeekBar2 from an attribute set holding max and progress, and lays it out at 440 by 40 px.
 * It then drags the thumb with three touch events while a listener records each callback in order.
 */
package com.zenlelor.library.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeekBar2Test {

    /** max and progress come from XML; a drag of the thumb is reported as start, change, stop. */
    @Test
    public void dragFromXmlAttributesIsReportedToListener() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max, "50").addAttribute(R.attr.progress, "10").build();
        // The constructor reads max 50 and progress 10 from the attribute set.
        SeekBar2 bar = new SeekBar2(RuntimeEnvironment.getApplication(), attrs);
        final List<String> calls = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar2.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser) {
                calls.add(progress + "/" + fromUser);
            }

            public void onStartTrackingTouch(SeekBar2 seekBar) {
                calls.add("start");
            }

            public void onStopTrackingTouch(SeekBar2 seekBar) {
                calls.add("stop");
            }
        });
        // 40 px thumb, so the track runs from x 20 to 420 and progress 10 of 50 sits at x 100.
        bar.layout(0, 0, 440, 40);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // An 80 px move is 80 / 400 × 50 = 10 steps, so progress goes from 10 to 20.
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 180, 20, 0));
        // The release at the same x adds no change, only the closing stop.
        bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 180, 20, 0));

        assertEquals(50, bar.getMax());
        // The drag changed progress, but max is still the 50 read from the attributes.
        assertEquals(20, bar.getProgress());
        assertEquals("[start, 20/true, stop]", calls.toString());
    }
}
