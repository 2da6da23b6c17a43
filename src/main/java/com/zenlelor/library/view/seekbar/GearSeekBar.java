/*
 * Draws a gear-style seek bar on top of the CustomSeekBar base class, which supplies the shared
 * state read here: trackRect, thumbRect, focusRect, progress, max, doubleOri and dragging. The
 * constructor reads the styled attributes once and builds one drawable each for the track, fill,
 * tick dots, thumb and glow. onSizeChanged has to run before tick dots can appear, because it
 * derives tickRadius from the track height and fills tickPoints. The overridden drawBackground,
 * drawProgress and drawThumb hooks then place those drawables from the current progress, and
 * onDraw can add a progress number above the thumb.
 */
package com.zenlelor.library.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import app.res.StyleableAttrs;
import seekbarstyle.ThumbDrawable;
import app.theme.ThemeApplier;
import app.util.DarkModeUtil;
import app.util.DensityUtil;

import com.zenlelor.library.view.seekbar.base.CustomSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 档位条
 */
public class GearSeekBar extends CustomSeekBar implements ValueAnimator.AnimatorUpdateListener {
    private final int trackColor;
    private final int progressColor;
    private final int thumbColor;
    /**
     * Thumb colour with its alpha replaced by 128 of 255, so the glow behind a dragged thumb is
     * half transparent.
     */
    private final int glowColor;
    private final boolean showGearValue;
    private int gearBackgroundColor;
    private int gearTextColor;
    private final Rect tickRect;
    private final GradientDrawable tickDrawable;
    private final GradientDrawable trackDrawable;
    private final GradientDrawable progressDrawable;
    private final ThumbDrawable thumbDrawable;
    private final GradientDrawable glowDrawable;
    /**
     * Top-left corners of the tick boxes, one per gear boundary; stays null until the first
     * onSizeChanged.
     */
    private List<int[]> tickPoints;
    /**
     * 刻度点半径
     */
    private int tickRadius;
    private Paint gearPaint;
    private Rect textBounds;
    private ValueAnimator alphaAnimator;
    /**
     * 档位值背景圆的半径
     */
    private int gearRadius;
    private int cornerRadius;

    public GearSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GearSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final int primaryColor = ThemeApplier.getInstance().getTheme().getPrimaryColor();
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.GearSeekBar);
        // When true, the fill grows from the track centre outwards and the unfilled tick dots are
        // not drawn.
        doubleOri = ta.getBoolean(StyleableAttrs.GearSeekBar_centerMode, false);
        // 档数
        max = ta.getInt(StyleableAttrs.GearSeekBar_max, 100);
        // 当前档位
        progress = ta.getInt(StyleableAttrs.GearSeekBar_progress, 50);
        // track的高
        barHeight = (int) ta.getDimension(StyleableAttrs.GearSeekBar_trackHeight, 10);
        // 进度条的圆角
        cornerRadius = (int) ta.getDimension(StyleableAttrs.GearSeekBar_cornerRadius, 5);
        // thumb的半径
        thumbRadius = (int) ta.getDimension(StyleableAttrs.GearSeekBar_thumbRadius, 20);
        // thumb glow半径
        sidePadding = thumbRadius + DensityUtil.dp(context, 3);
        // 轨道颜色
        trackColor = ta.getInt(StyleableAttrs.GearSeekBar_trackColor,
                Color.GRAY);
        // 进度条颜色
        progressColor = ta.getInt(StyleableAttrs.GearSeekBar_progressColor, primaryColor);
        // thumb颜色
        thumbColor = ta.getInt(StyleableAttrs.GearSeekBar_thumbColor, primaryColor);
        // thumb glow颜色
        glowColor = ColorUtils.setAlphaComponent(thumbColor, 128);
        //是否显示档位值
        showGearValue = ta.getBoolean(StyleableAttrs.GearSeekBar_showGearValue, false);
        //档位背景颜色
        gearBackgroundColor = ta.getColor(StyleableAttrs.GearSeekBar_gearBackgroundColor, primaryColor);
        // Alpha is forced to 0 here and in the text colour below, so the gear value stays
        // invisible until onAnimationUpdate gives both colours a new alpha.
        gearBackgroundColor = ColorUtils.setAlphaComponent(gearBackgroundColor, 0);
        //档位字体颜色
        gearTextColor = ta.getColor(StyleableAttrs.GearSeekBar_gearTextColor, Color.WHITE);
        gearTextColor = ColorUtils.setAlphaComponent(gearTextColor, 0);
        ta.recycle();
        // track吸附点
        tickRect = new Rect();
        // Only the tick shape is set here; its colour is set on each draw, track colour for the
        // unfilled dots and progress colour for the filled ones.
        tickDrawable = new GradientDrawable();
        tickDrawable.setShape(GradientDrawable.OVAL);
        // 默认背景色
        trackDrawable = new GradientDrawable();
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        trackDrawable.setColor(trackColor);
        trackDrawable.setCornerRadius(cornerRadius);

        // 进度条
        progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setColor(progressColor);
        progressDrawable.setCornerRadius(cornerRadius);

        // 滑块
        thumbDrawable = new ThumbDrawable();
        thumbDrawable.setColor(thumbColor);
        glowDrawable = new GradientDrawable();
        glowDrawable.setShape(GradientDrawable.OVAL);
        glowDrawable.setColor(glowColor);
        glowDrawable.setCornerRadius(sidePadding);

        // The paint, bounds, animator and circle radius exist only in this mode; drawGearValue is
        // reached only when showGearValue is true, so these fields are never read while null.
        if (showGearValue) {
            gearPaint = new Paint();
            gearPaint.setTextSize(DensityUtil.sp(context, 12));
            gearPaint.setTextAlign(Paint.Align.CENTER);
            gearPaint.setColor(Color.CYAN);
            gearPaint.setAntiAlias(true);
            textBounds = new Rect();
            alphaAnimator = ValueAnimator.ofInt();
            alphaAnimator.addUpdateListener(this);
            gearRadius = DensityUtil.dp(context, 14);
        }
    }

    /**
     * Stores the top-left corner of each tick box so that tickRect, which is sized 2 × tickRadius,
     * only needs offsetTo before drawing. Each point sits tickRadius left of and above a gear
     * position on the track's centre line. Example: left 0, width 300, max 3, tickRadius 8 gives x
     * values -8, 92, 192 and 292, which is max + 1 dots.
     */
    private void computeTickPoints() {
        if (tickPoints == null) {
            tickPoints = new ArrayList<>();
        }
        tickPoints.clear();
        tickPoints.add(new int[]{trackRect.left - tickRadius, trackRect.centerY() - tickRadius});
        // Integer division: a width of 301 with max 3 still gives a spacing of 100, so the last
        // interior dot can sit short of a full step from the right end, which always gets its own
        // dot.
        int distance = trackRect.width() / max;
        // 档位只有两档的时候不会去渲染中间的tick
        if (max > 1) {
            for (int i = 1; i < max; i++) {
                tickPoints.add(new int[]{trackRect.left + distance * i - tickRadius, trackRect.centerY() - tickRadius});
            }
        }
        tickPoints.add(new int[]{trackRect.right - tickRadius, trackRect.centerY() - tickRadius});
    }

    /**
     * The circle is centred gearRadius above the canvas origin, so it sits above the view's top
     * edge, horizontally centred on the thumb. The text baseline is moved down by half the
     * measured text height so the digits sit near the circle's centre. Both colours carry the
     * alpha set by onAnimationUpdate.
     */
    private void drawGearValue(Canvas canvas) {
        String sn = String.valueOf(progress);
        gearPaint.getTextBounds(sn, 0, sn.length(), textBounds);
        gearPaint.setColor(gearBackgroundColor);
        canvas.drawCircle(thumbRect.centerX(), -gearRadius, gearRadius, gearPaint);
        gearPaint.setColor(gearTextColor);
        canvas.drawText(sn, thumbRect.centerX(), (-gearRadius + textBounds.height() / 2f), gearPaint);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // Every tick dot is drawn in the track colour before the track, so the track bar covers
        // their middles and the larger dots (diameter four times the track height) stick out above
        // and below it.
        if (!doubleOri && tickPoints != null) {
            tickDrawable.setColor(trackColor);
            for (int[] point : tickPoints) {
                tickRect.offsetTo(point[0], point[1]);
                tickDrawable.setBounds(tickRect);
                tickDrawable.draw(canvas);
            }
        }
        trackDrawable.draw(canvas);
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        // Corner radius is 0 in this mode so the edge at the centre is square. Example: left 0,
        // width 200, max 100. Left to right, progress 75 fills 100 to 150 and progress 25 fills 50
        // to 100. Right to left, progress 75 fills 50 to 100.
        if (doubleOri) {
            // 从中间向两侧绘制进度
            progressDrawable.setCornerRadius(0);
            // In centre mode the fill runs from trackRect.centerX() towards the progress position.
            // The centre corresponds to half of max.
            if (progress * 2 > max) {
                // Right-to-left layouts mirror the bar horizontally, so the progress position is measured
                // from the right edge instead of the left.
                if (DarkModeUtil.isRtl(getContext())) {
                    progressDrawable.setBounds((int) (trackRect.right - (progress * 1.0f) / max * trackRect.width()),
                            trackRect.top, trackRect.centerX(), trackRect.bottom);
                } else {
                    progressDrawable.setBounds(trackRect.centerX(), trackRect.top,
                            (int) (trackRect.left + (progress * 1.0f) / max * trackRect.width()), trackRect.bottom);
                }
            } else {
                // Progress at or below half of max fills the other side of the centre, again
                // mirrored when the layout is right to left.
                if (DarkModeUtil.isRtl(getContext())) {
                    progressDrawable.setBounds(trackRect.centerX(), trackRect.top,
                            (int) (trackRect.right - (progress * 1.0f) / max * trackRect.width()), trackRect.bottom);
                } else {
                    progressDrawable.setBounds((int) (trackRect.left + (progress * 1.0f) / max * trackRect.width()),
                            trackRect.top, trackRect.centerX(), trackRect.bottom);
                }
            }
        } else {
            // 进度条圆角
            progressDrawable.setCornerRadius(cornerRadius);
            // Example left to right with left 0, width 200, max 100 and progress 75: the fill
            // spans 0 to 150. Right to left, the same values span 50 to 200.
            if (DarkModeUtil.isRtl(getContext())) {
                progressDrawable.setBounds((int) (trackRect.right - (progress * 1.0f) / max * trackRect.width()),
                        trackRect.top, trackRect.right, trackRect.bottom);
            } else {
                progressDrawable.setBounds(trackRect.left, trackRect.top,
                        (int) (trackRect.left + (progress * 1.0f) / max * trackRect.width()), trackRect.bottom);
            }
            // The filled dots are drawn before progressDrawable, so the fill covers their middles
            // the same way the track does for the unfilled dots.
            if (tickPoints != null) {
                tickDrawable.setColor(progressColor);
                if (DarkModeUtil.isRtl(getContext())) {
                    for (int[] point : tickPoints) {
                        // Right to left, the filled part lies on the right, so a tick counts as
                        // filled when it sits at or right of the fill's left edge.
                        if (point[0] >= progressDrawable.getBounds().left - tickRadius) {
                            tickRect.offsetTo(point[0], point[1]);
                            tickDrawable.setBounds(tickRect);
                            tickDrawable.draw(canvas);
                        }
                    }
                } else {
                    for (int[] point : tickPoints) {
                        // Left to right, a tick counts as filled when its centre (point[0] +
                        // tickRadius) is not past the fill's right edge.
                        if (progressDrawable.getBounds().right - tickRadius >= point[0]) {
                            tickRect.offsetTo(point[0], point[1]);
                            tickDrawable.setBounds(tickRect);
                            tickDrawable.draw(canvas);
                        }
                    }
                }
            }
        }
        progressDrawable.draw(canvas);
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        // The glow is drawn only while the base class reports a drag, and before the thumb so the
        // thumb stays on top.
        if (dragging) {
            glowDrawable.setBounds(focusRect);
            glowDrawable.draw(canvas);
        }
        thumbDrawable.setBounds(thumbRect);
        thumbDrawable.draw(canvas);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only the alpha of the two gear colours changes; their red, green and blue parts are
        // kept. A redraw is requested only while the view is not pressed.
        int alpha = (int) animation.getAnimatedValue();
        gearTextColor = Color.argb(alpha, Color.red(gearTextColor), Color.green(gearTextColor), Color.blue(gearTextColor));
        gearBackgroundColor = Color.argb(alpha, Color.red(gearBackgroundColor), Color.green(gearBackgroundColor), Color.blue(gearBackgroundColor));
        if (!isPressed()) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gear value is drawn after everything the base class draws, so it sits above the
        // thumb.
        super.onDraw(canvas);
        if (showGearValue) {
            drawGearValue(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first because trackRect is read right after it; the track bounds, tick radius
        // and tick points all follow from it. Example: a track 4 px high gives tickRadius 8 and a
        // 16 × 16 tick box.
        super.onSizeChanged(w, h, oldw, oldh);
        trackDrawable.setBounds(trackRect);
        tickRadius = (int) (trackRect.height() * 2.0f);
        computeTickPoints();
        tickRect.set(0, 0, tickRadius * 2, tickRadius * 2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling greys only the fill and the thumb; the track and the tick colours are left as
        // they were.
        if (enabled) {
            progressDrawable.setColor(progressColor);
            thumbDrawable.setColor(thumbColor);
        } else {
            progressDrawable.setColor(Color.GRAY);
            thumbDrawable.setColor(Color.GRAY);
        }
        invalidate();
    }
}
