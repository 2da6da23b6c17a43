/*
 * FrameLayout whose measure pass is reshaped by a SquareMeasurer, taken from XML attributes or set
 * later through setSquare, as SquareRelativeLayout does.
 */
package com.zenlelor.library.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    private SquareMeasurers.SquareMeasurer squareMeasurer;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        squareMeasurer = SquareMeasurers.fromAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareMeasurer != null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int[] specs = squareMeasurer.measure(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(specs[0], specs[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** A null measurer restores plain FrameLayout measuring. */
    public void setSquare(SquareMeasurers.SquareMeasurer squareMeasurer) {
        this.squareMeasurer = squareMeasurer;
    }
}
