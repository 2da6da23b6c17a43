/*
 * Draws one horizontal row of filled circles, one per stored EdgeEntity up to maxDots, each
 * painted with the int returned by that entity's getBrightness as its color. Dot radius, spacing
 * and the cap are read once at construction. setPreviewColors replaces the list and then triggers
 * both measure and draw. onMeasure and onDraw use the same geometry, so the measured size wraps
 * the dots plus padding.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlelor.library.entity.EdgeEntity;

import app.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;

public class EdgeLightColorPreView extends View {
    private final List<EdgeEntity> previewColors = new ArrayList<>();
    private int dotRadius = 4;
    private int dotSpacing = 2;
    private Paint paint;
    private int maxDots = 5;

    public EdgeLightColorPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The dp defaults are turned into pixels first so they can act as fallbacks for
        // getDimension, which also returns pixels; the int cast then drops any fractional pixel.
        dotRadius = DensityUtil.dpToPx(context, dotRadius);
        dotSpacing = DensityUtil.dpToPx(context, dotSpacing);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.EdgeLightColorPreView);
            dotRadius = (int) typedArray.getDimension(StyleableAttrs.EdgeLightColorPreView_dotRadius, dotRadius);
            dotSpacing = (int) typedArray.getDimension(StyleableAttrs.EdgeLightColorPreView_dotSpacing, dotSpacing);
            maxDots = typedArray.getInt(StyleableAttrs.EdgeLightColorPreView_maxDots, maxDots);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public EdgeLightColorPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotX = getPaddingLeft() + dotRadius;
        float dotY = getPaddingTop() + dotRadius;

        // Both bounds apply, so a list longer than maxDots is cut off, matching dotCount in
        // onMeasure.
        for (int i = 0; i < previewColors.size() && i < maxDots; i++) {
            // Centers step by one diameter plus one gap: with radius 8 px, spacing 4 px and left
            // padding 0, dots sit at x = 8, 28 and 48.
            float cx = (dotRadius * 2 + dotSpacing) * i + dotX;
            EdgeEntity info = previewColors.get(i);
            paint.setColor(info.getBrightness());
            canvas.drawCircle(cx, dotY, dotRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set below replaces the one from super, so the parent's measure specs do not
        // limit this view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();

        int dotCount = Math.min(previewColors.size(), maxDots);
        if (dotCount > 0) {
            // Three dots with radius 8 px and spacing 4 px add 3*16 + 2*4 = 56 px of width and 16
            // px of height; with no colors only the padding remains.
            w += dotCount * dotRadius * 2 + (dotCount - 1) * dotSpacing;
            h += dotRadius * 2;
        }

        setMeasuredDimension(w, h);
    }

    public void setPreviewColors(List<EdgeEntity> edgeList) {
        previewColors.clear();
        if (edgeList != null) {
            previewColors.addAll(edgeList);
        }
        // A new color count changes the measured width, so layout is requested; the redraw shows
        // new colors even when the count, and so the size, stays the same.
        requestLayout();
        invalidate();
    }
}
