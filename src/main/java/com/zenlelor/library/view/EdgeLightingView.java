/*
 * Draws a coloured border band around the view's edges and, when the mask is on, fills with black
 * the corner areas outside the outer rounded rectangle. buildPaths turns the EdgeEntity radii and
 * border width into two even-odd paths whenever the size or the entity changes. onDraw fills the
 * band with a cached SweepGradient whose local matrix is rotated by degrees. A runnable posts
 * itself every 30 ms to advance the angle. It runs only while both the view and its window are
 * visible, as updateAnimation decides.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import core.app.main.model.color.ColorManager;
import core.app.main.util.Preferences;
import core.app.main.util.SpeedUtil;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.Arrays;

/**
 * 霓虹灯
 */
public class EdgeLightingView extends View {

    /**
     * The band between the outer and inner rounded rectangles, of width borderWidth.
     */
    private final Path ringPath;
    /**
     * The parts of the view's bounds that lie outside the outer rounded rectangle.
     */
    private final Path overlayPath;
    private final Matrix gradientMatrix;
    private final Paint paint;

    private EdgeEntity fullEntity;
    /**
     * Cached for the current colours and size. It is cleared to null whenever either of them
     * changes.
     */
    private SweepGradient gradient;
    private float degrees;
    /**
     * The rotation accumulated by the runnable, which is pushed into degrees on each tick.
     */
    private float angle;
    /**
     * The amount added per tick is speed * 40. For example, if toDuration returned 3600, speed
     * would be 0.1 and each 30 ms tick would add 4 degrees.
     */
    private float speed;
    private int[] colors;
    private boolean visible;
    /**
     * Stays false until onWindowVisibilityChanged reports a visible window, so no animation starts
     * before that.
     */
    private boolean windowVisible;
    private boolean drawMask = true;

    public EdgeLightingView(Context context) {
        this(context, null);
    }

    public EdgeLightingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeLightingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ringPath = new Path();
        overlayPath = new Path();
        gradientMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        //低版本使用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(LAYER_TYPE_SOFTWARE, paint);
        }

        fullEntity = EdgeEntity.getDefault();
        // Integer arithmetic scales the stored speed: a setting of 50 gives 50 * 15 / 100 = 7,
        // with the remainder truncated.
        speed = 360f / SpeedUtil.toDuration(Preferences.getInstance().getAnimationSpeed() * 15 / 100);
        colors = ColorManager.getInstance().getColors();
        visible = getVisibility() == View.VISIBLE;
    }

    private void drawGradient(Canvas canvas) {
        // With no colours the shader is null, and the ring is drawn in the paint's current colour,
        // which drawOverlay leaves black.
        paint.setShader(getSweepGradient());
        canvas.drawPath(ringPath, paint);
    }

    private void drawOverlay(Canvas canvas) {
        // The paint is shared with the ring, so its gradient shader must be removed before filling
        // with black.
        paint.setShader(null);
        paint.setColor(Color.BLACK);
        canvas.drawPath(overlayPath, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring is drawn first and the mask on top of it, so the mask covers anything outside
        // the outer rounding.
        drawGradient(canvas);

        if (drawMask) {
            drawOverlay(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient is centred on the old size, so it is dropped here and rebuilt around the
        // new centre.
        gradient = null;
        buildPaths(w, h);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = getVisibility() == View.VISIBLE;
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == View.VISIBLE;
        updateAnimation();
    }

    private void updateAnimation() {
        if (windowVisible && visible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void buildPaths(int w, int h) {
        // With no size or no entity the paths keep their previous contents.
        if (w <= 0 || h <= 0 || fullEntity == null) {
            return;
        }

        RectF rect = new RectF(0, 0, w, h);
        Path bound = new Path();
        bound.addRect(rect, Path.Direction.CW);

        Path fullPath = new Path();
        float[] fullRaddi = new float[8];
        // addRoundRect reads the eight values as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left. The first four values therefore round the top corners and the last four
        // the bottom ones.
        Arrays.fill(fullRaddi, 0, 4, fullEntity.getOuterTopRadius());
        Arrays.fill(fullRaddi, 4, 8, fullEntity.getOuterBottomRadius());
        fullPath.addRoundRect(rect, fullRaddi, Path.Direction.CW);

        Path innerPath = new Path();
        float[] innerRaddi = new float[8];
        Arrays.fill(innerRaddi, 0, 4, fullEntity.getInnerTopRadius());
        Arrays.fill(innerRaddi, 4, 8, fullEntity.getInnerBottomRadius());
        // The inner rectangle is inset by the border width on every side. For example, a 100x200
        // view with a border of 10 gives 10,10 to 90,190.
        rect.set(fullEntity.getBorderWidth(), fullEntity.getBorderWidth(), w - fullEntity.getBorderWidth(), h - fullEntity.getBorderWidth());
        innerPath.addRoundRect(rect, innerRaddi, Path.Direction.CW);

        overlayPath.reset();
        // Under the even-odd rule, the bounds plus the outer rounded rectangle leave only the
        // corner slivers outside the rounding.
        overlayPath.addPath(bound);
        overlayPath.addPath(fullPath);
        overlayPath.setFillType(Path.FillType.EVEN_ODD);

        ringPath.reset();
        // Under the even-odd rule, the inner plus the outer rounded rectangle leave only the band
        // between them.
        ringPath.addPath(innerPath);
        ringPath.addPath(fullPath);
        ringPath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * 获取渐变
     */
    private SweepGradient getSweepGradient() {
        if (colors == null) {
            return null;
        }
        final int w = getWidth();
        final int h = getHeight();

        if (gradient == null) {
            gradient = new SweepGradient(w / 2f, h / 2f, colors, null);
        }

        gradientMatrix.reset();
        // The gradient is turned about the view's centre by changing its matrix, rather than
        // building a new gradient each frame.
        gradientMatrix.postRotate(degrees, w / 2f, h / 2f);
        gradient.setLocalMatrix(gradientMatrix);

        return gradient;
    }

    public void startAnimation() {
        // The runnable is removed first so that repeated start calls never queue several loops at
        // once.
        removeCallbacks(rotateRunnable);
        post(rotateRunnable);
    }

    private final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            angle += speed * 40;
            // A single subtraction keeps the angle below 360 only while each tick adds less than
            // 360.
            if (angle >= 360) {
                angle -= 360;
            }
            setDegrees(angle);
            // The loop keeps reposting itself until stopAnimation removes it.
            postDelayed(rotateRunnable, 30);
        }
    };

    public void stopAnimation() {
        removeCallbacks(rotateRunnable);
    }

    /**
     * 设置颜色
     */
    public void setGradientColor(int[] colors) {
        this.colors = colors;
        gradient = null;
        invalidate();
    }

    /**
     * 设置动画速度
     */
    public void setAnimationSpeed(int time) {
        // A positive time restarts the loop without checking visibility, while zero or a negative
        // time stops the rotation.
        if (time > 0) {
            speed = 360f / SpeedUtil.toDuration(time);
            startAnimation();
        } else {
            speed = 0;
            stopAnimation();
        }
    }

    @Keep
    public void setDegrees(float degrees) {
        // The redraw is skipped when the angle is unchanged, for example when speed is 0.
        if (this.degrees != degrees) {
            this.degrees = degrees;
            invalidate();
        }
    }

    /**
     * 设置圆角
     */
    public void setFullEntity(EdgeEntity entity) {
        fullEntity = entity;
        // Before layout the width and height are 0, so buildPaths returns early and onSizeChanged
        // builds the paths later.
        buildPaths(getWidth(), getHeight());
        postInvalidate();
    }

    public void setIsDrawMask(boolean enable) {
        // No invalidate is called here, so the change shows on the next draw.
        drawMask = enable;
    }
}
