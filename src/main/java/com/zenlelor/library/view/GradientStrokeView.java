/*
 * A plain View that draws a state-based rounded shape and nothing else. Disabled uses
 * disabledColor, selected draws selectedColor and then a vertical gradient outline, and any other
 * state uses normalColor. Colors are set only through setColors, where 0 means absent. Stroke
 * width and corner radius come from the GradientStrokeView attributes.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;

import app.util.DensityUtil;

public class GradientStrokeView extends View {

    private final RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float halfStrokeWidth;
    private final float cornerRadius;
    private final float strokeWidth;
    private int normalColor;
    private int disabledColor;
    private int selectedColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private Shader gradientShader;

    public GradientStrokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.FILL);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.GradientStrokeView);

        // Defaults are a 2 dp stroke and 8 dp corners, and values read from attributes are rounded
        // to whole pixels.
        strokeWidth = typedArray.getDimensionPixelSize(StyleableAttrs.GradientStrokeView_strokeWidth, DensityUtil.dpToPx(context, 2f));
        // A stroke is centered on its path, so insetting by half keeps it inside the bounds: a 4
        // px stroke is drawn from 2 to h - 2.
        halfStrokeWidth = strokeWidth / 2;

        cornerRadius = typedArray.getDimensionPixelSize(StyleableAttrs.GradientStrokeView_cornerRadius, DensityUtil.dpToPx(context, 8f));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 0 color means unset in each state, so a fully transparent fill cannot be requested and
        // nothing is drawn.
        if (!isEnabled()) {
            if (disabledColor == 0) {
                return;
            }

            // The paint is shared, so it is reset to clear a shader or stroke style left by the
            // selected branch.
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(disabledColor);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else if (isSelected()) {
            // 选中时的背景(圆角)
            if (selectedColor != 0) {
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(selectedColor);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
            // 渐变色描边
            if (gradientShader != null) {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setShader(gradientShader);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(bounds.left + halfStrokeWidth,
                        bounds.top + halfStrokeWidth,
                        bounds.right - halfStrokeWidth,
                        bounds.bottom - halfStrokeWidth,
                        cornerRadius, cornerRadius, paint);
            }
        } else {
            if (normalColor == 0) {
                return;
            }

            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);

        // The shader is built on the first sized pass when setColors ran before layout; once a
        // shader exists, this call is skipped.
        if (gradientShader == null) {
            setColors(normalColor, disabledColor, selectedColor, gradientStartColor, gradientEndColor);
        }
    }

    public void setColors(int normalColor, int disabledColor, int selectedColor, int gradientStartColor, int gradientEndColor) {
        this.normalColor = normalColor;
        this.disabledColor = disabledColor;
        this.selectedColor = selectedColor;
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;

        // A shader needs a height and at least one nonzero gradient color, or the earlier one
        // stays. For a 60 px tall view the gradient spans y = 0 to 60, clamped beyond that.
        if (bounds.height() > 0 && (gradientStartColor != 0 || gradientEndColor != 0)) {
            gradientShader = new LinearGradient(0, 0, 0, bounds.height(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }
}
