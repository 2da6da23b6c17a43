/*
 * Measurer that keeps the measured width and sets the height to width times ratio, truncated
 * toward zero. Width 300 with ratio 0.5 gives height 150.
 */
package com.zenlelor.library.view.square;

import android.view.View;

public class WidthBasedSquareMeasurer implements SquareMeasurers.SquareMeasurer {
    private float ratio;

    public WidthBasedSquareMeasurer(float ratio) {
        // A zero or negative ratio becomes 1, so a bad attribute still yields a square.
        this.ratio = ratio <= 0 ? 1f : ratio;
    }

    @Override
    public int[] measure(int measuredWidth, int measuredHeight) {
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) (measuredWidth * ratio),
                View.MeasureSpec.EXACTLY);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);
        return new int[]{widthSpec, heightSpec};
    }

}
