/*
 * Clips this frame layout's drawing to rounded corners, choosing an outline clip or a path clip
 * from the given radii. setRadiusArray sorts the radii into none, uniform or mixed. Uniform radii
 * use a round-rect outline provider on a hardware layer. Mixed radii switch to a software layer
 * and a clip path that draw pushes around the whole drawing. onSizeChanged rebuilds that path in
 * the mixed case so it follows the current bounds.
 */
package com.lb.library.dialog;

import app.roundcorner.RoundCornerHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import com.lb.library.configuration.ConfigurationFrameLayout;

import app.util.FloatUtils;

public class CommonContainerLayout extends ConfigurationFrameLayout {

    private static final int CLIP = 2;

    private static final int NONE = 0;

    private static final int ROUND = 1;

    /**
     * Scans every entry once: zero stays true only while no entry is above 0, and same stays true
     * only while every entry matches the first under FloatUtils.isEqual. For example, {8,8,8,8}
     * gives ROUND, {8,8,0,0} gives CLIP and all zeros give NONE. Reading radii[0] means an empty
     * array throws.
     */
    private static int classifyRadii(float[] radii) {
        float topLeft = radii[0];
        boolean zero = true;
        boolean same = true;
        for (float f : radii) {
            if (zero) {
                if (f > 0) {
                    zero = false;
                }
            }
            if (same) {
                if (!FloatUtils.isEqual(f, topLeft)) {
                    same = false;
                }
            }
        }
        if (zero) {
            return NONE;
        }
        if (same) {
            return ROUND;
        }
        return CLIP;
    }

    private final Path clipPath = new Path();

    private int clipMode = NONE;

    /**
     * Result of RoundCornerHelper.expandRadii on the last array given to setRadiusArray; it stays
     * null until that call, which is why onSizeChanged checks it.
     */
    private float[] radii;

    private void updateClipPath(float[] radii, int width, int height) {
        clipPath.reset();
        // A zero width or height, as before the first layout, leaves the path empty, and draw then
        // skips clipping until onSizeChanged rebuilds the path.
        if (width > 0 && height > 0) {
            RectF rectF = new RectF(0, 0, width, height);
            clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
        }
    }

    public CommonContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // -1 marks that nothing was saved, so the restore runs only when the clip was actually
        // pushed.
        int saveCount = -1;
        if (clipMode == CLIP && !clipPath.isEmpty()) {
            saveCount = canvas.save();
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 确保只有在真实使用 CLIP clipPath 的情况下，才进行 clipPath 的更新。
        if (clipMode == CLIP && radii != null) {
            updateClipPath(radii, w, h);
        }
    }

    public void setRadiusArray(float[] radii) {
        this.radii = RoundCornerHelper.expandRadii(radii);
        clipMode = classifyRadii(radii);
        if (clipMode == ROUND) {
            setClipToOutline(true);
            // An outline takes a single radius, so the first expanded entry is used; that is
            // enough only because every entry matched.
            setOutlineProvider(new RoundCornerHelper.RoundRectOutlineProvider(this.radii[0]));
            // 强制开启硬件渲染
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setClipToOutline(false);
            // Falling back to the background outline stops a clip left over from an earlier ROUND
            // call.
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            if (clipMode == CLIP) {
                // 真实的绘制场景，使用 CLIP 裁减时，close 硬件加速。
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                // Built now with the current size as well, because onSizeChanged fires only on a
                // later size change.
                updateClipPath(this.radii, getWidth(), getHeight());
            } else {
                // 没有 clip 绘制时，强制开启硬件渲染
                setLayerType(LAYER_TYPE_HARDWARE, null);
            }
        }
        postInvalidate();
    }
}
