/*
 * Draws a text view over a translucent black rounded rectangle that fills the whole view. The
 * rectangle is painted in onDraw before the superclass draws the text, so the text stays on top.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DensityUtil;

public class OverlayBgTextView extends AppCompatTextView {

    private final int cornerRadius;
    private Paint bgPaint;

    public OverlayBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner radius is fixed at 8dp and converted to pixels once, at construction.
        cornerRadius = DensityUtil.dp(context, 8);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill paint is built on the first draw and reused after that. The colour is black
        // with alpha 0x33, so it gives a light shade.
        if (bgPaint == null) {
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(0x33000000);
        }
        float width = getWidth(), height = getHeight();
        canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, bgPaint);

        super.onDraw(canvas);
    }
}
