/*
 * Draws an animated lighting border around the view by handing all drawing to an
 * EdgeLightingDelegate built from the current shape model. Two clocks drive it: a Runnable
 * reposted every 30 ms that advances a rotation angle (and, in run mode 5, a second angle), and an
 * infinitely repeating ValueAnimator whose fraction becomes the delegate's progress in run modes
 * other than 0 and 5. Settings applied through loadSettings are cached in fields so that setShape
 * can give a newly created delegate the same state. Both clocks run only while the view and its
 * window are both visible.
 */
package com.zenlelor.library.model.lighting.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.ui.SettingsManager;

import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;

import app.lighting.shape.BaseShapeDrawer;
import app.lighting.shape.EdgeLightingDelegate;
import app.model.StatusCode;
import app.progress.InterpolationUtil;
import app.resource.DrawableIds;
import app.util.ObjectUtil;

import edge.EdgeColorManager;

import compat.DrawableLoader;

import theme.PresetTable;

import app.edgeshape.EdgeShapeModel;
import app.edgeshape.ShapeModelFactory;

import drawable.EdgeDrawable;

/**
 * 绘制边框的View
 */
public class EdgeLightingView extends View {
    // 运行模式
    private int runMode;
    // 是否顺时针
    private boolean rotateClockwise;
    // 边框装饰图
    private EdgeDrawable decorateDrawable;
    /**
     * Cached colour array; it is passed to the delegate through setDotPositions now, and again
     * whenever setShape builds a new delegate.
     */
    private int[] colors;
    // 当前角度
    private float rotationAngle;
    // 每次刷新转过的角度
    private float degreesSpeed;
    // 第二角度，运行模式5使用
    private float secondaryAngle;

    private final ValueAnimator animator;
    private boolean windowVisible;
    private boolean visible;
    private boolean maskEnable;
    private EdgeLightingDelegate drawer;
    private boolean smallWindowMode;

    public EdgeLightingView(Context context) {
        this(context, null);
    }

    public EdgeShapeModel getShape() {
        return drawer != null ? drawer.getStyle() : null;
    }

    /**
     * setShape runs first so that a delegate exists when setColors and setRunMode push state into
     * it; setRunMode skips its animator handling when the delegate is null.
     */
    public void loadSettings() {
        setShape(ShapeModelFactory.loadShape());

        int[] listColor = EdgeColorManager.getInstance().getColors();
        setColors(listColor);
        setDegreesSpeed(SettingsManager.getInstance().getDegreesSpeed());
        setRunMode(SettingsManager.getInstance().getInt("key_edge_run_mode", 0));
        setRunSpeed(SettingsManager.getInstance().getRunSpeed());
        setRotateOrientation(SettingsManager.getInstance().isRotateOrientation());
        applyBorderStyle();
        setSmallWindowMode(false);
        setMaskEnable(true);
    }

    public void refresh() {
        loadSettings();
        updateRotation();
    }

    public void startAnimation() {
        // Removing pending callbacks before posting keeps a single ticker loop; two loops would
        // advance the angle twice per 30 ms.
        removeCallbacks(rotateTask);
        post(rotateTask);
        if (!animator.isRunning()) {
            animator.cancel();
            animator.start();
            // When the run speed maps to 0, the progress animator is paused right after it starts,
            // so setRunSpeed or setRunMode can later resume it.
            if (ShapeTuneItemView.lerpValue(0, 20, SettingsManager.getInstance().getRunSpeed()) == 0)
                animator.pause();
        }
    }

    public void stopAnimation() {
        removeCallbacks(rotateTask);
        if (animator.isRunning())
            animator.cancel();
    }

    public void updateRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        if (drawer != null)
            drawer.setDirection(orientation);
    }

    public void setDecorateDrawable(EdgeDrawable drawable) {
        // In run mode 5 a null decoration is replaced by the default spin decoration, so mode 5 is
        // never left without one; other modes keep null.
        if (drawable == null) {
            // 模式5没有边框样式时使用默认装饰图
            if (runMode == 5) {
                drawable = new EdgeDrawable();
                drawable.setDrawable(DrawableLoader.getDrawable(getContext(), DrawableIds.SPIN_DECORATION));
            }
        }
        decorateDrawable = drawable;
        if (drawer != null) drawer.setDrawable(decorateDrawable);
    }

    public void setShape(EdgeShapeModel style) {
        // A new delegate is built only when there is none or the style differs; every cached field
        // (angle, mask, small-window flag, colours, size, decoration, run mode) is copied in so
        // that swapping shapes keeps the visible state.
        if (drawer == null || !ObjectUtil.areEqual(drawer.getStyle(), style)) {
            drawer = BaseShapeDrawer.create(style);
            drawer.setLength(rotationAngle);
            drawer.setReversed(maskEnable);
            drawer.setEnabled(smallWindowMode);
            if (colors != null)
                drawer.setDotPositions(colors);

            int width = getWidth();
            int height = getHeight();
            // Before the first layout the size is 0, so it is skipped here and set later by
            // onSizeChanged.
            if (width > 0 && height > 0)
                drawer.setSize(width, height);
            if (decorateDrawable != null) drawer.setDrawable(decorateDrawable);
            drawer.setStartPosition(runMode);
        }
        // These run on both paths, so an equal but distinct style object still replaces the stored
        // one and the delegate points back at this view.
        drawer.setStyle(style);
        drawer.setLightingView(this);
    }

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            if (rotateClockwise) {
                rotationAngle += degreesSpeed;
            } else {
                rotationAngle -= degreesSpeed;
            }
            // Keeps the angle within about one turn: clockwise at 358° with a 5° step gives 363°,
            // which wraps to 3°.
            if (Math.abs(rotationAngle) > 360f) {
                if (rotateClockwise) {
                    rotationAngle -= 360f;
                } else {
                    rotationAngle += 360f;
                }
            }

            if (runMode == 5) {
                // secondaryStep is 0 while the run speed maps to 0, so the second angle stands
                // still then.
                secondaryAngle += secondaryStep;
                if (secondaryAngle > 360) {
                    secondaryAngle -= 360;
                }
            }
            if (drawer != null) {
                drawer.setLength(rotationAngle);
                if (runMode == 5)
                    drawer.setOffset(secondaryAngle);

                invalidate();
            }
            // The task reposts itself every 30 ms until stopAnimation removes it; the degree steps
            // are computed for this 30 ms period.
            postDelayed(this, 30);
        }
    };

    private final ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Modes 0 and 5 are driven only by the rotation ticker, so the animator's fractions
            // are ignored for them.
            if (drawer != null && runMode != 0 && runMode != 5) {
                drawer.setProgress(animation.getAnimatedFraction());
                invalidate();
            }
        }
    };

    public EdgeLightingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.visible = getVisibility() == VISIBLE;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // interpolator has no initialiser and is used by setRunMode and setRunSpeed, so it must be
        // assigned here.
        interpolator = new DecelerateInterpolator(1.5f);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        // animatorListener is a field initialiser, which Java runs before this constructor body,
        // so it is already non-null here.
        animator.addUpdateListener(animatorListener);
        // The initial duration uses 1 minus the run speed as the fraction, without the decelerate
        // curve that setRunSpeed applies.
        animator.setDuration(InterpolationUtil.lerpInt(5000, 100000, 1f - SettingsManager.getInstance().getRunSpeed()));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    private void refreshAnimation() {
        // Both flags are needed: the view may be visible while its window is hidden, and either
        // one being hidden stops both clocks.
        if (windowVisible && visible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRotation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawer != null) {
            drawer.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (drawer != null && w > 0 && h > 0) {
            drawer.setSize(w, h);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = getVisibility() == VISIBLE;
        refreshAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        refreshAnimation();
    }

    public void setAnimationPlayTime(long time) {
        if (animator != null) {
            animator.setCurrentPlayTime(time);
        }
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        if (drawer != null) {
            drawer.setDotPositions(colors);
        }
    }

    public void setDegreesSpeed(float value) {
        if (value > 0) {
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            // degreesSpeed = 360*30/period，period为转一圈所用的毫秒数，每30ms刷新一次
            degreesSpeed = 10800f / InterpolationUtil.lerpInt(300, 7000, 1f - interpolator.getInterpolation(value));
        } else {
            degreesSpeed = 0;
        }
    }

    public void setMaskEnable(boolean enabled) {
        maskEnable = enabled;
        if (drawer != null) {
            drawer.setReversed(enabled);
        }
    }

    public void setRotateOrientation(boolean clockwise) {
        this.rotateClockwise = clockwise;
    }

    public void setRunMode(int mode) {
        if (drawer != null) {
            // Leaving mode 5 clears the second angle and its step and resets the decoration, so
            // nothing from mode 5 carries into the new mode.
            if (mode != 5) {
                secondaryStep = 0;
                secondaryAngle = 0;
                if (decorateDrawable != null)
                    decorateDrawable.reset();
            }
            drawer.setStartPosition(mode);
            if (mode != 0) {
                if (ShapeTuneItemView.lerpValue(0, 20, SettingsManager.getInstance().getRunSpeed()) > 0) {
                    if (mode == 5)
                        secondaryStep = 10800f / InterpolationUtil.lerpInt(300, 7000, 1f - interpolator.getInterpolation(SettingsManager.getInstance().getRunSpeed()));
                    // A paused animator (the speed was 0) resumes where it stopped; otherwise it
                    // restarts from fraction 0.
                    if (animator.isPaused())
                        animator.resume();
                    else {
                        animator.cancel();
                        animator.start();
                    }
                } else {
                    if (mode == 5)
                        secondaryStep = 0;
                    if (animator.isRunning()) {
                        animator.cancel();
                        drawer.setProgress(0);
                    }
                }
            } else {
                animator.cancel();
                drawer.setProgress(0);
            }
        }
        // runMode is stored before applyBorderStyle so that setDecorateDrawable sees the new mode
        // when it picks the mode 5 default decoration.
        runMode = mode;
        applyBorderStyle();
    }

    /**
     * 设置动画播放速度
     *
     * @param value 速度值
     */
    public void setRunSpeed(float value) {
        if (animator != null) {
            if (ShapeTuneItemView.lerpValue(0, 20, value) > 0) {
                float fraction = 1f - interpolator.getInterpolation(value);
                int duration = InterpolationUtil.lerpInt(5000, 100000, fraction);
                // This is the same formula as setDegreesSpeed, but it is stored in secondaryStep,
                // which only the mode 5 ticker reads.
                secondaryStep = 10800f / InterpolationUtil.lerpInt(300, 7000, fraction);
                if (animator.getCurrentPlayTime() == 0) {
                    animator.setDuration(duration);
                } else {
                    // Keeps the same relative position when the duration changes: 2500 ms into a
                    // 5000 ms cycle becomes 10000 ms into a 20000 ms cycle, so the border does not
                    // jump.
                    float scale = (float) animator.getCurrentPlayTime() / animator.getDuration();
                    long playTime = (long) (duration * scale);
                    animator.setDuration(duration);
                    animator.setCurrentPlayTime(playTime);
                }
                if (animator.isPaused()) {
                    animator.resume();
                } else if (!animator.isRunning()) {
                    animator.start();
                }
            } else {
                // A speed that maps to 0 pauses rather than cancels, so the current progress stays
                // drawn and a later nonzero speed resumes from it.
                animator.pause();
                secondaryStep = 0;
            }
        }
    }

    /**
     * 设置小屏模式
     */
    public void setSmallWindowMode(boolean enabled) {
        smallWindowMode = enabled;
        if (drawer != null) {
            drawer.setEnabled(enabled);
        }
    }

    /**
     * 第二角度每次刷新的增量，运行模式5使用
     */
    private float secondaryStep;

    private DecelerateInterpolator interpolator;

    private void applyBorderStyle() {

        EdgeDrawable drawable = null;
        // 1001 is the default style id and skips the preset lookup; any other id is looked up in
        // PresetTable.
        int borderStyleId = SettingsManager.getInstance().getInt("border_style_id", 1001);

        if(borderStyleId != 1001) {
            StatusCode status = PresetTable.findPreset(borderStyleId);
            if (status != null) {
                drawable = new EdgeDrawable();
                // The preset's getFlags value is used as the drawable to load.
                Drawable d = DrawableLoader.getDrawable(getContext(), status.getFlags());
                drawable.setDrawable(d);
            }
        }
        // A missing preset leaves drawable null, which setDecorateDrawable replaces with the
        // default decoration only in run mode 5.
        setDecorateDrawable(drawable);
    }

}
