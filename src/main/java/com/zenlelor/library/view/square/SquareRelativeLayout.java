/*
 * RelativeLayout whose measure pass is reshaped by a SquareMeasurer, taken from XML attributes or
 * set later through setSquare. It first takes the size the parent offers, then asks the measurer
 * for two EXACTLY specs built from that size. Children are laid out against those specs.
 */
package com.zenlelor.library.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    private SquareMeasurers.SquareMeasurer squareMeasurer;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        squareMeasurer = SquareMeasurers.fromAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareMeasurer != null) {
            // With a zero minimum, getDefaultSize returns the spec size for AT_MOST and EXACTLY,
            // so the measurer sees the space the parent offers.
            int defaultWidth = getDefaultSize(0, widthMeasureSpec);
            int defaultHeight = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(defaultWidth, defaultHeight);

            int[] specs = squareMeasurer.measure(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(specs[0], specs[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A null measurer restores plain RelativeLayout measuring. A new one applies from the next
     * measure pass.
     */
    public void setSquare(SquareMeasurers.SquareMeasurer squareMeasurer) {
        this.squareMeasurer = squareMeasurer;
    }
}
