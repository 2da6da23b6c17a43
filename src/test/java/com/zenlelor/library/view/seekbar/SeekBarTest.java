package com.zenlelor.library.view.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;
import seekbarcore.SeekBarListener;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTest {

    private final List<String> calls = new ArrayList<>();

    /** The band bar of the equalizer list's item, 536 px tall: its 36 px thumb leaves a 500 px track for 0..1000. */
    private SeekBar inflateBandBar() {
        SeekBar bar = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(LayoutIds.equalizerItem, null).findViewById(ViewIds.equalizerSeekBar);
        bar.layout(0, 0, 100, 536);
        bar.setProgress(500);
        bar.setOnSeekBarChangeListener(new SeekBarListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
                calls.add("start");
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                calls.add(progress + "/" + fromUser);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                calls.add("stop");
            }
        });
        return bar;
    }

    private static void touch(SeekBar bar, int action, float y) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    /** A 50 px drag up raises the level by 100 of 1000 (3 dB of the 30 dB range), reported as start, change, stop. */
    @Test
    public void upwardDragIsReportedToListener() {
        SeekBar bar = inflateBandBar();
        touch(bar, MotionEvent.ACTION_DOWN, 268);
        touch(bar, MotionEvent.ACTION_MOVE, 218);
        touch(bar, MotionEvent.ACTION_UP, 218);

        assertEquals(600, bar.getProgress());
        assertEquals("+3dB", bar.getNumberText());
        assertEquals("[start, 600/true, stop]", calls.toString());
    }

    /** A change inside one dB step is not a snap, crossing into the next is; a drag past the top stops at max. */
    @Test
    public void snapsOnWholeDbStepsAndClampsAtMax() {
        SeekBar bar = inflateBandBar();
        touch(bar, MotionEvent.ACTION_DOWN, 268);
        touch(bar, MotionEvent.ACTION_MOVE, 263);
        assertEquals(510, bar.getProgress());
        assertFalse(bar.isSnapped());
        touch(bar, MotionEvent.ACTION_MOVE, 255);
        assertEquals(526, bar.getProgress());
        assertTrue(bar.isSnapped());
        touch(bar, MotionEvent.ACTION_MOVE, -900);
        assertEquals(1000, bar.getProgress());
        assertEquals("+15dB", bar.getNumberText());
    }
}
