/*
 * Drives HorizontalSeekBar2 with synthetic touch events after measuring it 420 px wide. A listener
 * records each callback as a string, so one assert can check the order of start, change and stop
 * across all three gestures.
 */
package com.zenlelor.library.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalSeekBar2Test {

    /**
     * Builds a MotionEvent at x, with y fixed at 20, and passes it straight to onTouchEvent,
     * bypassing view dispatch.
     */
    private static void touch(HorizontalSeekBar2 bar, int action, float x) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    /**
     * Bar height and thumb ratio from XML give a 20 px thumb, so a 420 px bar has a 400 px track
     * for 0..1000. A press beside the thumb moves nothing; a drag of the thumb is reported as start,
     * change, stop, and stops at max.
     */
    @Test
    public void thumbDragIsReportedAndClamped() {
        HorizontalSeekBar2 bar = new HorizontalSeekBar2(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barHeight, "10px").addAttribute(R.attr.heightRatio, "2").build());
        // The width is exact at 420; the height is left unspecified, so the bar chooses its own
        // from its attributes.
        bar.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        final List<String> calls = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new HorizontalSeekBar2.OnSeekBarChangeListener() {
            public void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser) {
                calls.add(progress + "/" + fromUser);
            }

            public void onStartTrackingTouch(HorizontalSeekBar2 seekBar) {
                calls.add("start");
            }

            public void onStopTrackingTouch(HorizontalSeekBar2 seekBar) {
                calls.add("stop");
            }
        });
        // At progress 0 the thumb covers x 0 to 20. A press at 300 misses it, so the move that
        // follows changes nothing and records no callback.
        touch(bar, MotionEvent.ACTION_DOWN, 300);
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        assertEquals(0, bar.getProgress());

        // The press at x 10 is on the thumb. A 100 px drag is 100 / 400 of 0..1000, which is 250.
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 110);
        touch(bar, MotionEvent.ACTION_UP, 110);
        assertEquals(250, bar.getProgress());

        // The thumb now spans x 100 to 120. Dragging to 900 goes well past the 400 px track, so
        // progress stops at 1000.
        touch(bar, MotionEvent.ACTION_DOWN, 110);
        touch(bar, MotionEvent.ACTION_MOVE, 900);
        touch(bar, MotionEvent.ACTION_UP, 900);
        assertEquals(1000, bar.getProgress());
        // The missed press at 300 left nothing in the record, so only the two real drags appear.
        assertEquals("[start, 250/true, stop, start, 1000/true, stop]", calls.toString());
    }
}
