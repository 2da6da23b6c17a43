/*
 * Checks that SquareFrameLayout, built from orientation and ratio attributes, derives its measured
 * width from the height it is offered.
 */
package com.zenlelor.library.view.square;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquareFrameLayoutTest {

    /** orientation 1 keeps the offered height and makes the width height times ratio. */
    @Test
    public void heightBasedRatioFromXml() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.orientation, "1").addAttribute(R.attr.ratio, "1.5").build();
        SquareFrameLayout layout = new SquareFrameLayout(RuntimeEnvironment.getApplication(), attrs);
        // Both specs are EXACTLY, yet the offered 500 px width is replaced: 200 × 1.5 = 300.
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));

        assertEquals(300, layout.getMeasuredWidth());
        // The height comes out exactly as offered.
        assertEquals(200, layout.getMeasuredHeight());
    }
}
