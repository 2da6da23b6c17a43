/*
 * Dims the whole view with a translucent colour and cuts a rounded, fully transparent hole where
 * maskRect lies, so the content beneath shows through it. With no rectangle set it draws nothing.
 * setMask and clearMask store the shape and request a redraw.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 大背景附带的挖空矩形。绘制外界范围，因此不需要设置背景颜色
 */
public class MaskView extends View {
    private int maskColor = 0x80000000;
    private Paint maskPaint;
    private PorterDuffXfermode clearMode;
    /**
     * Held by reference, so later changes to the caller's RectF show up at the next redraw.
     */
    private RectF maskRect; // 保存需要挖空的矩形区域
    private float radiusX;
    private float radiusY;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 清除挖空区域
    public void clearMask() {
        if (maskRect != null) {
            maskRect = null;
        }
        invalidate();
    }

    // 设置挖空区域
    public void setMask(RectF rect, float rx, float ry) {
        maskRect = rect;
        radiusX = rx;
        radiusY = ry;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (maskRect != null) {
            if (maskPaint == null) {
                maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The colour is read here when the paint is first created; setMaskColor updates it later.
                maskPaint.setColor(maskColor);
            }
            if (clearMode == null) {
                clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            }
            // Drawing into an offscreen layer makes CLEAR erase only the dim fill, not the pixels
            // already under this view.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // 绘制半透明背景
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // 绘制透明挖空区域
            maskPaint.setXfermode(clearMode);
            canvas.drawRoundRect(maskRect, radiusX, radiusY, maskPaint);
            maskPaint.setXfermode(null); // 重置混合模式，避免影响后续绘制
            canvas.restoreToCount(layer);

        }
    }

    public void setMaskColor(int color) {
        maskColor = color;
        if (maskPaint != null) {
            maskPaint.setColor(color);
        }
        invalidate();
    }
}
