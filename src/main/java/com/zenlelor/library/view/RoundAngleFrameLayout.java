/*
 * Clips a FrameLayout's children to rounded corners, each corner with its own radius. dispatchDraw
 * draws the children into an offscreen layer, then paints a wedge at each corner with a DST_OUT
 * paint, which erases the layer pixels under that wedge. Restoring the layer composites what
 * remains onto the screen. Radii come only from XML, with the shared radius attribute as the
 * default for each corner; a zero radius skips that corner.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res.StyleableAttrs;

public class RoundAngleFrameLayout extends FrameLayout {

    private Paint cornerPaint;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * For radius r, the wedge is the square from (0,0) to (r,r) minus the quarter circle. It runs
     * up the left edge from (0,r) to the corner, along the top to (r,0), then back along the arc.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();

            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);

            float doubleTlr = topLeftRadius * 2;
            // The oval (0,0,2r,2r) starts at -90 degrees, its top point (r,0), where the last line
            // ended. It sweeps -90 degrees to 180 degrees, its left point (0,r), where the path
            // began.
            path.arcTo(new RectF(0, 0, doubleTlr, doubleTlr), -90f, -90f);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            final int width = getWidth();

            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);

            float doubleTrr = topRightRadius * 2;
            // The arc starts at the oval's right point (width, r), at 0 degrees, and sweeps back
            // -90 degrees to its top point (width - r, 0).
            path.arcTo(new RectF(width - doubleTrr, 0, width, doubleTrr), 0, -90f);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            final int height = getHeight();
            Path path = new Path();

            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);

            // The arc starts at the oval's bottom point (r, height) and sweeps 90 degrees to its
            // left point (0, height - r).
            path.arcTo(new RectF(0, height - 2 * bottomLeftRadius, bottomLeftRadius * 2, height),
                    90f,
                    90f);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            final int height = getHeight(), width = getWidth();

            Path path = new Path();

            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);

            // The arc starts at the oval's right point (width, height - r) and sweeps 90 degrees
            // to its bottom point (width - r, height), where the path began.
            path.arcTo(new RectF(width - 2 * bottomRightRadius,
                            height - 2 * bottomRightRadius,
                            width,
                            height),
                    0f,
                    90f);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes, every radius stays 0 and no corner is clipped.
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.RoundAngleFrameLayout);
            final float radius = array.getDimension(StyleableAttrs.RoundAngleFrameLayout_radius, 0);
            // Each corner falls back to the shared radius. For example, radius=8dp with
            // topLeftRadius=0dp rounds only three corners.
            topLeftRadius = array.getDimension(StyleableAttrs.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = array.getDimension(StyleableAttrs.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = array.getDimension(StyleableAttrs.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = array.getDimension(StyleableAttrs.RoundAngleFrameLayout_bottomRightRadius, radius);
            array.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent. The opaque white
        // fill therefore removes the children's pixels inside each wedge, and the colour itself
        // never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer lets DST_OUT erase only what the children drew into it, not what was already
        // on the canvas beneath this view.
        int flag = Canvas.ALL_SAVE_FLAG;
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint,
                flag);
        super.dispatchDraw(canvas);
        // The corners must be drawn after the children so that they erase the children's pixels.
        // restore then blends the layer back through layerPaint.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

}
