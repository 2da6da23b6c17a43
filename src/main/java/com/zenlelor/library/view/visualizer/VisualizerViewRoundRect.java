package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Level meter drawn as one rounded bar inside the padding: the colour gradient from bottom to top,
 * covered above the current level by the fill colour of the base's mask shader.
 */
public class VisualizerViewRoundRect extends VisualizerViewBase {

    public VisualizerViewRoundRect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerViewRoundRect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || gradient == null) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        paint.setShader(gradient);
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        paint.setShader(getShader());
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        paint.setShader(null);
        canvas.restore();
    }
}
