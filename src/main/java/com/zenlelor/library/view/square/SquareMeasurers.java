/*
 * Factory that builds a SquareMeasurer from the SquareLayout orientation and ratio attributes, or
 * from explicit values. Orientation 1 sizes from the height and 2 fits a square to the smaller
 * side. Any other value, including the default 0, sizes from the width.
 */
package com.zenlelor.library.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.res.StyleableAttrs;

public abstract class SquareMeasurers {
    public static SquareMeasurer fromAttributes(Context context, AttributeSet attrs) {
        int ori = 0;
        float ratio = 1f;
        // Without attributes the defaults are orientation 0 and ratio 1, which yield a width-based
        // square.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.SquareLayout);
            ori = array.getInt(StyleableAttrs.SquareLayout_orientation, 0);
            ratio = array.getFloat(StyleableAttrs.SquareLayout_ratio, 1f);
            // The TypedArray is recycled right after the two reads and is not touched again.
            array.recycle();
        }
        SquareMeasurer measurer = create(ori, ratio);
        return measurer;
    }

    public static SquareMeasurer create(int type, float ratio) {
        if (type == 1) {
            return new HeightBasedSquareMeasurer(ratio);
        } else if (type == 2) {
            return new ScreenAdaptiveSquareMeasurer(ratio);
        } else {
            return new WidthBasedSquareMeasurer(ratio);
        }
    }

    /**
     * 内部接口，根据测得的宽高返回传给父类onMeasure的宽高测量规格
     */
    public interface SquareMeasurer {
        /**
         * Returns the width spec first and the height spec second, and callers pass them straight
         * to the superclass onMeasure.
         */
        int[] measure(int measuredWidth, int measuredHeight);
    }
}
