/*
 * Measurer that keeps the measured height and sets the width to height times ratio, truncated.
 * Height 200 with ratio 1.5 gives width 300.
 */
package com.zenlelor.library.view.square;

import android.view.View;

public class HeightBasedSquareMeasurer implements SquareMeasurers.SquareMeasurer {
    private float ratio;

    public HeightBasedSquareMeasurer(float ratio) {
        // A zero or negative ratio falls back to 1, which gives a true square.
        this.ratio = ratio <= 0 ? 1f : ratio;
    }

    @Override
    public int[] measure(int measuredWidth, int measuredHeight) {
        int widthSpy = View.MeasureSpec.makeMeasureSpec((int) (measuredHeight * ratio),
                View.MeasureSpec.EXACTLY);
        int heightSpy = View.MeasureSpec.makeMeasureSpec(measuredHeight,
                View.MeasureSpec.EXACTLY);
        return new int[]{widthSpy, heightSpy};
    }
}
