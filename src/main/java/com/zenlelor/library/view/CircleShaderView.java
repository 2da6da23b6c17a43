/*
 * Draws a circular badge in layers: an optional background drawable or a filled circle, then a
 * ring stroked with one color or a sweep gradient, then centered text, and last a mask circle over
 * everything. onSizeChanged derives the center, radii, ring path and shader from the view size and
 * left padding, then fits the text size. applyColors swaps colors later and rebuilds the shader
 * around the last computed center. The size comes only from circleSize plus padding.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;

import app.util.DensityUtil;

public class CircleShaderView extends View {

    private final Paint textPaint;
    private final Paint maskPaint;
    private final Paint strokePaint;
    private final Path circlePath;

    private Paint fillPaint;
    private Drawable drawable;

    private Shader shader;
    private int[] colors = new int[]{0xFF00FFBD};
    /**
     * Fill color for the inner circle when no background drawable is set; 0 means no fill is
     * drawn.
     */
    private int fallbackColor;
    private String text;

    private int lastWidth;
    private int lastHeight;
    private float centerX;
    private float centerY;
    private float radius;

    private int size;
    private float textSize;

    public CircleShaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.getResources().obtainAttributes(attrs, StyleableAttrs.CircleShaderView);

            size = a.getDimensionPixelSize(StyleableAttrs.CircleShaderView_circleSize, 0);
            textSize = a.getDimensionPixelSize(StyleableAttrs.CircleShaderView_textSize, 0);
            drawable = a.getDrawable(StyleableAttrs.CircleShaderView_background);

            a.recycle();
        }

        // getDimensionPixelSize returns 0 when the attribute is missing, so 48dp and 15sp are used
        // instead.
        if (size == 0) {
            size = DensityUtil.dpToPx(context, 48.0F);
        }
        if (textSize == 0) {
            textSize = DensityUtil.spToPx(context, 15.0F);
        }

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(null);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Transparent by default, so the final mask circle in onDraw draws nothing until
        // setMaskColor gives it a color.
        maskPaint.setColor(Color.TRANSPARENT);
        maskPaint.setStyle(Paint.Style.FILL);

        circlePath = new Path();

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void fitTextSize() {
        float minTextSize = 4f;
        float maxTextSize = textSize;
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - DensityUtil.dpToPx(getContext(), 4f);

        // Binary search for the largest text size at which "200%" still fits
        while (maxTextSize - minTextSize > 0.5f) {
            float tempTextSize = (maxTextSize + minTextSize) / 2;
            textPaint.setTextSize(tempTextSize);
            if (textPaint.measureText("200%") <= availableWidth) {
                minTextSize = tempTextSize;
            } else {
                maxTextSize = tempTextSize;
            }
        }
        // Each pass halves the range from 4 to textSize until it is under 0.5px; textSize 40 takes
        // 7 passes. If even 4px text does not fit, 4 is kept. onDraw never changes this size, so
        // it lasts until the next fitTextSize.
        textPaint.setTextSize(minTextSize);
    }

    public void applyColors(int backgroundColor, int textColor, int[] borderColors) {
        this.colors = borderColors;
        this.fallbackColor = backgroundColor;

        if (borderColors != null && borderColors.length > 1) {
            // Uses the center from the last onSizeChanged. Before the first layout this is (0,0),
            // but onSizeChanged rebuilds the shader from colors anyway.
            shader = new SweepGradient(centerX, centerY, colors, null);
            strokePaint.setShader(shader);
        } else {
            strokePaint.setShader(null);
            // Solid stroke uses the single border color, or the background color when borderColors
            // is null or empty.
            strokePaint.setColor(borderColors != null && borderColors.length > 0 ? borderColors[0] : backgroundColor);
        }

        textPaint.setColor(textColor);
        // fillPaint exists only after a draw that needed it; otherwise onDraw creates it later
        // with fallbackColor.
        if (fillPaint != null) {
            fillPaint.setColor(backgroundColor);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable takes priority. The fill circle is drawn only when there is no drawable and
        // fallbackColor is nonzero.
        if (drawable != null) {
            drawable.draw(canvas);
        } else if (fallbackColor != 0) {
            if (fillPaint == null) {
                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(fallbackColor);
            }

            canvas.drawCircle(centerX, centerY, radius, fillPaint);
        }

        canvas.drawPath(circlePath, strokePaint);

        if (text != null) {
            canvas.drawText(text, centerX, DensityUtil.centerBaseline(textPaint, centerY), textPaint);
        }

        // Drawn last over the whole view, with a radius of half the width, so a mask color tints
        // everything beneath it.
        canvas.drawCircle(centerX, centerY, getWidth() / 2f, maskPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; a 48px size with 4px padding on each side gives 56x56.
        int newWidth = size + getPaddingLeft() + getPaddingRight();
        int newHeight = size + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(newWidth, newHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (width <= 0 || height <= 0) return;

        // Geometry is rebuilt when either width or height differs from the last stored values.
        boolean sizeChanged = lastWidth != width || lastHeight != height;
        if (!sizeChanged) return;

        lastWidth = width;
        lastHeight = height;

        strokePaint.setStrokeWidth(getPaddingLeft());

        circlePath.reset();
        centerX = width / 2f;
        centerY = height / 2f;

        // For 56x56 with 4px left padding (also the stroke width): center 28, fill radius 24, ring
        // path radius 26, so the 4px stroke spans 24 to 28 and meets the fill edge.
        radius = Math.min(centerX, centerY) - getPaddingLeft();
        float circleRadius = Math.min(centerX, centerY) - getPaddingLeft() / 2f;

        if (drawable != null) {
            drawable.setBounds(getPaddingStart(), getPaddingTop(), width - getPaddingEnd(), height - getPaddingBottom());
        }

        circlePath.addCircle(centerX, centerY, circleRadius, Path.Direction.CW);
        if (colors != null && colors.length > 1) {
            shader = new SweepGradient(centerX, centerY, colors, null);
            strokePaint.setShader(shader);
        } else {
            strokePaint.setShader(null);
            strokePaint.setColor(colors != null && colors.length > 0 ? colors[0] : fallbackColor);
        }

        fitTextSize();
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
