/*
 * A FrameLayout that paints a rounded background behind its children according to state. It uses a
 * disabled fill when not enabled, a selected fill plus a vertical gradient outline when selected,
 * and a normal fill otherwise. Colors come only from setColors, where 0 means none. The gradient
 * depends on the height, so it is built once a size is known.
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
import android.widget.FrameLayout;

import app.res.StyleableAttrs;

import app.util.DensityUtil;

public class GradientStrokeLayout extends FrameLayout {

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

    public GradientStrokeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientStrokeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.FILL);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.GradientStrokeView);

        // Defaults are a 2 dp stroke and 8 dp corners; attribute values are rounded to whole
        // pixels.
        strokeWidth = typedArray.getDimensionPixelSize(StyleableAttrs.GradientStrokeView_strokeWidth, DensityUtil.dpToPx(context, 2f));
        // A stroke is centered on its path, so the outline is inset by half: a 4 px stroke is
        // drawn from 2 to w - 2 and stays inside the view.
        halfStrokeWidth = strokeWidth / 2;

        cornerRadius = typedArray.getDimensionPixelSize(StyleableAttrs.GradientStrokeView_cornerRadius, DensityUtil.dpToPx(context, 8f));
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Backgrounds are drawn before super.dispatchDraw so the children paint on top; with a 0
        // color only the children are drawn.
        if (!isEnabled()) {
            if (disabledColor == 0) {
                super.dispatchDraw(canvas); return;
            }

            // The paint is shared by all branches, so it is reset before each use to drop a shader
            // or stroke left by the selected branch.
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
                super.dispatchDraw(canvas); return;
            }

            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);

        // The shader is built here only while none exists, which covers setColors calls made
        // before the first layout.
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

        // A shader needs a known height and at least one nonzero gradient color; otherwise any
        // earlier shader is kept. At 100 px height the gradient runs from y = 0 to y = 100 and is
        // clamped beyond that.
        if (bounds.height() > 0 && (gradientStartColor != 0 || gradientEndColor != 0)) {
            gradientShader = new LinearGradient(0, 0, 0, bounds.height(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        }
        invalidate();
    }
}
