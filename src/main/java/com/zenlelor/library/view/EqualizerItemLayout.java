/*
 * A LinearLayout that measures itself at exactly the offered width divided by divideFactor,
 * ignoring the width mode, and passes the height spec through unchanged.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EqualizerItemLayout extends LinearLayout {
    private float divideFactor = 5.5F;

    public EqualizerItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualizerItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);

        // With the default factor 5.5, an offered width of 1100 px becomes exactly 200 px; the
        // cast drops any fraction.
        w = (int) (w / divideFactor);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDivideFactor(float divideFactor) {
        if (this.divideFactor != divideFactor) {
            this.divideFactor = divideFactor;
        }
    }
}
