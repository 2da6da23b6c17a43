/*
 * Base view for a level meter that turns FFT band energies into one level between 0 and 1, and
 * supplies shaders for drawing it. updateFromFft sets the level while playing and enabled.
 * Stopping either one starts a timed decay that squares the level every 120 ms until it reaches
 * zero. getShader returns a hard-edged fill mask with its edge at 1 - level of the content height,
 * cached per 1/200 step. onSizeChanged rebuilds the colour gradient that runs from bottom to top.
 */
package com.zenlelor.library.view.visualizer;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

import app.theme.AppTheme;

public abstract class VisualizerViewBase extends View {
    protected final Paint paint = new Paint();
    protected int fillColor = 0xFF0A0C0E;
    protected float level = 0;
    protected boolean enabled = true;
    protected boolean playing = false;
    protected LinearGradient gradient;

    /**
     * Keys are the edge position scaled to 0 to 200. The cache is cleared on size change and on
     * attach or detach, because every shader depends on the content height.
     */
    private final HashMap shaderCache = new HashMap();
    protected int[] gradientColors = new int[]{0xFF0FFF32, 0xFFFBFF00, 0xFFFF9900, 0xFFFF1800};
    // 将能量映射为显示电平
    // 0.0-1.0 输出
    public float curve(float ratio, float x) {
        if (ratio == 1.0f) {
            float remain = 1.0f - x;
            return 1.0f - remain * remain;
        }
        // 快速增长（突出动态）
        return (float) (1.0 - Math.pow(1 - x, ratio * 2));
    }

    private final Runnable decayRunnable = new Runnable() {
        @Override
        public void run() {
            // Squaring shrinks values below 1 ever faster: 0.5 becomes 0.25, then 0.0625. Below
            // 0.001 the level snaps to zero, which stops the reposting.
            level = Math.min(level, 1.0f - Math.ulp(1.0f));
            level *= level;
            if (level < 0.001f) {
                level = 0.0f;
            }
            postInvalidate();
            if (level > 0) {
                postDelayed(this, 120);
            }
        }
    };

    public void updateFromFft(float[] values) {
        if (!playing || !enabled) {
            return;
        }
        // 按权重混合几个频段的能量
        float energy = Math.max(values[1], values[2]) * 0.3f + (Math.max(values[16], values[39])) * 0.7f;
        // Near-silent frames decay the level the same way the timer does, instead of dropping it
        // to zero at once.
        if (energy < 0.01f) {
            level = Math.min(level, 1.0f - Math.ulp(1.0f));
            level *= level;
            if (level < 0.001f) {
                level = 0.0f;
            }
        } else {
            level = curve(3.5f, energy);
        }
        postInvalidate();
    }

    protected void scheduleDecay() {
        if (level > 0) {
            // Removing the callback first keeps only one decay chain pending.
            removeCallbacks(decayRunnable);
            postDelayed(decayRunnable, 120);
        }
    }

    public void setStyleType(AppTheme theme) {
        if (theme != null) {
            // Any non-null theme applies this same fill colour and gradient. Calling onSizeChanged
            // rebuilds the gradient at the current size.
            fillColor = 0xFF212226;
            gradientColors = new int[]{0xFFF22726, 0xFF6DFF7A, 0xFF2FCAF9};
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            invalidate();
        }
    }

    public VisualizerViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
    }

    protected Shader getShader() {
        // Clamping bounds the cache key: level 0.3 gives an edge at 0.7 and key 140, so at most
        // 201 shaders exist for each size.
        float safeLevel = Math.max(0.0f, Math.min(1.0f, level));
        float position = 1.0f - safeLevel;
        int positionInt = (int) (position * 200);
        Shader shader = (Shader) shaderCache.get(positionInt);
        if (shader == null) {
            // Both stops sit at the same position, which gives a sharp edge. fillColor covers the
            // content above it, the part the level has not reached, and everything below it is
            // transparent.
            shader = new LinearGradient(0, 0, 0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                    new int[]{fillColor, 0x00000000},
                    new float[]{position, position},
                    Shader.TileMode.CLAMP);
            shaderCache.put(positionInt, shader);
        }
        return shader;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        shaderCache.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shaderCache.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shaderCache.clear();
        if (gradientColors != null) {
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            // The gradient starts at the bottom of the content area, so the first colour sits at
            // the bottom. Null positions spread the colours evenly.
            gradient = new LinearGradient(0, height, 0, 0, gradientColors, null, Shader.TileMode.CLAMP);
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Each change cancels any pending decay. A new one is scheduled whenever playback is
        // stopped or the visualizer is disabled, with a non-zero level.
        removeCallbacks(decayRunnable);
        if (!playing || !enabled) {
            scheduleDecay();
        }
    }

    public void setVisualizerEnable(boolean enable) {
        this.enabled = enable;
        // Disabling follows the same rule as stopping playback: the level fades out rather than
        // freezing.
        removeCallbacks(decayRunnable);
        if (!enable || !playing) {
            scheduleDecay();
        }
    }
}
