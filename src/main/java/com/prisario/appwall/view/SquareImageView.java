/*
 * Image view that keeps the width from the normal measure pass and derives the height from it, so
 * changing the ratio reshapes the view on the next layout.
 */
package com.prisario.appwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width by a ratio (1 by default: square).
 */
public class SquareImageView extends ImageView {
    private float ratio = 1f;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Without this call, the new ratio would only apply when something else triggers a new
        // measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The parent's height spec is ignored and the product is truncated, so a width of 300 with
        // ratio 0.333 gives a height of 99.
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
