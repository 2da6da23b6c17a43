/*
 * Builds one closed rounded outline inset by half the stroke from the view edge, using the view
 * size and the style's edge width and corner radii, then paints it each frame with a sweep
 * gradient that can be rotated. setSize, setStyle, setStartPosition and setDirection all funnel
 * into updateLayout, which sets the stroke metrics and the corner mask, then through buildPath and
 * measurePoints fills in the path length, the spacing values and the sampled points that the draw
 * routines read. draw picks a routine from drawMode, and the animated routines read the value last
 * passed to setProgress. The trailing-light and bidirectional routines keep phase, wrap and latch
 * fields between frames, so their output depends on the sequence of progress values, not just the
 * current one.
 */
package app.lighting.shape;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.Log;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import drawable.EdgeDrawable;
import app.edgeshape.EdgeShapeModel;
import app.edgeshape.LineSpec;
import app.progress.InterpolationUtil;
import app.util.ActivityTracker;
import app.util.ArrayUtil;
import app.util.DensityUtil;
import app.util.Logger;

/**
 * Base drawer for the edge-lighting outline: turns the view size, style fraction and corner radii
 * into one closed rounded path, then draws it in one of six modes chosen by drawMode, painted with
 * a sweep gradient centred on the view.
 */
public abstract class BaseShapeDrawer implements EdgeLightingDelegate {
    /**
     * Scratch path for the trail behind the lit head in trailing-light mode; drawTrailingLight
     * resets it every call.
     */
    protected Path leadPath = new Path();
    protected EdgeLightingView lightingView;
    /**
     * Length of the lit head in trailing-light mode, set by measurePoints by interpolating between
     * 10dp and half the view width by edge width.
     */
    protected float leadInLength;
    protected float tailLength;
    protected EdgeShapeModel config;
    protected EdgeDrawable drawable;
    protected EdgeDrawable defaultDrawable;
    protected float progress;
    protected int drawMode;
    protected boolean rounded;
    protected float pathLength;
    protected float segmentSpacing;
    protected int width;
    protected int height;
    protected float centerX;
    protected float centerY;
    protected float strokeWidth;
    protected float halfStroke;
    protected float topRadius;
    protected float bottomRadius;
    protected int borderWidth;
    /**
     * strokeWidth multiplied by the number of whole pointSteps that fit after the lead-in;
     * drawTrailingLight uses it as the trail length once the head wraps.
     */
    protected float fadeOffset;
    /**
     * Twice segmentSpacing; it is both the gap between trailing-light dots and the distance the
     * head travels for each strokeWidth of trail growth.
     */
    protected float pointStep;
    protected float speed;
    // 拖尾动画阶段，取值 1 或 2
    protected int phase = 1;
    protected boolean leadWrapped = false;
    protected boolean trailWrapped = false;
    protected PathMeasure pathMeasure;
    protected final Path outlinePath = new Path();
    protected final Path borderPath = new Path();
    protected final Rect bounds;
    /**
     * Raw list of int[]{x, y} pairs, each the top-left corner of a strokeWidth square centred on a
     * sample point of the outline; measurePoints fills it.
     */
    protected final List points;
    protected final Paint strokePaint;
    protected final Paint fillPaint;
    /**
     * Black fill used to paint borderPath, the corners outside the rounded outline, when animating
     * is set.
     */
    protected final Paint bgPaint;
    private Path segmentPath;
    private Path tempPath = new Path();
    private Path[] segmentPaths;
    private Shader shader;
    private final Matrix matrix = new Matrix();
    private int[] colors;
    private float rotation;
    private float[] patternScale;
    private float[] patternInverse;
    private float segmentLength;
    private float segmentStep;
    private float dashOn;
    private float dashOff;
    private boolean animating;

    /**
     * Progress window: below lowThreshold the bidirectional patterns move forward, from
     * lowThreshold up to highThreshold the whole ring is drawn, and at highThreshold and above
     * they run back.
     */
    protected final float lowThreshold = 0.49f;
    protected final float highThreshold = 0.51f;
    /**
     * Reused output buffer for PathMeasure.getPosTan, so drawing allocates no arrays per stamp.
     */
    protected final float[] posTan = new float[2];
    /**
     * Latches set when follower 1 reaches its cap; once a latch is set, only followers 0 and 1 are
     * drawn, plus a static row.
     */
    private boolean leadingDone = false;
    private boolean trailingDone = false;

    public BaseShapeDrawer() {
        points = new ArrayList();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.BLACK);
        bgPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(null);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        // SRC_IN on fillPaint means its gradient only shows where something has already been
        // drawn; the paint is handed to drawables through setPaint.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bounds = new Rect();
        pathMeasure = new PathMeasure();
        // The fallback drawable is an opaque white oval (-1 as ARGB), so trailing-light mode still
        // stamps dots when no drawable is set.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(-1);
        defaultDrawable = new EdgeDrawable();
        defaultDrawable.setDrawable(circle);
        defaultDrawable.setPaint(fillPaint);
    }

    //region 预计算与绘制阶段状态
    private void initPatternTables() {
        // Built lazily on first use. patternScale[i] is the constant raised to i+1 and
        // patternInverse[i] is its reciprocal, so for every i, scale multiplied by inverse equals
        // 1.
        if (patternInverse == null) {
            patternInverse = new float[8];
            patternScale = new float[8];
            for (int i = 0; i < 8; i++) {
                float count = (float) Math.pow(2.040816307067871, i + 1);
                patternScale[i] = count;
                patternInverse[i] = 1.0f / count;
            }
        }
    }

    /**
     * Type 2 with hole type 0 (capsule) gets its own drawer; an unknown type falls back to
     * BasicIndicator instead of failing. The cast assumes every type-2 model is a LineSpec.
     */
    public static EdgeLightingDelegate create(EdgeShapeModel model) {
        if (Logger.DEBUG) {
            Log.e("BaseShapeDrawer", "create:" + model.getShapeType());
        }
        switch (model.getShapeType()) {
            case 1:
                return new ArrowIndicator();
            case 2:
                if (((LineSpec) model).getHoleType() == 0) {
                    return new DashIndicator();
                }
                return new CircleEdgeLighting();
            case 3:
                return new RoundRectEdgeLighting();
            default:
                return new BasicIndicator();
        }
    }

    protected void resetFlags() {
        leadingDone = false;

        trailingDone = false;
    }

    protected void updateSweepGradient() {
        int colorLength;
        // Nothing changes without a positive size and at least one colour, so the earlier shader,
        // if any, stays on both paints.
        if (width <= 0 || height <= 0 || (colorLength = ArrayUtil.length(colors)) <= 0) return;
        int[] adjustedColors = new int[colorLength + 1];
        System.arraycopy(colors, 0, adjustedColors, 0, colorLength);
        // The first colour is repeated at the end so the sweep closes without a seam at 360°;
        // {red, blue} becomes {red, blue, red}, evenly spaced because positions is null.
        adjustedColors[colorLength] = adjustedColors[0];
        shader = new SweepGradient(centerX, centerY, adjustedColors, null);

        // A rotation stored earlier by setLength before any shader existed is applied here.
        if (rotation != 0.0f) {
            matrix.reset();
            matrix.postRotate(rotation, centerX, centerY);
            shader.setLocalMatrix(matrix);
        }
        strokePaint.setShader(shader);
        fillPaint.setShader(shader);
    }

    protected void updateLayout() {
        // Runs again after any size, style, mode, drawable or corner radius change. Both the config
        // and a positive size are needed, because the stroke metrics read config.getEdgeWidth().
        if (config == null || width <= 0 || height <= 0) {
            return;
        }
        // dp conversions need a Context; if the tracker has no Application, layout stays as it
        // was.
        Application application = ActivityTracker.getInstance().getApplication();
        if (application == null) return;
        updateStrokeMetrics(application);
        // The stroke paint is interpolated with lerpInt over the same 1dp to 20dp range that
        // updateStrokeMetrics uses with lerp for strokeWidth.
        strokePaint.setStrokeWidth(InterpolationUtil.lerpInt(DensityUtil.dp2px(application, 1.0f), DensityUtil.dp2px(application, 20.0f), config.getEdgeWidth()));
        fillPaint.setStrokeWidth(strokeWidth);
        // The square is sized once here; the draw routines only move it with offsetTo.
        bounds.set(0, 0, (int) strokeWidth, (int) strokeWidth);

        float[] radii = new float[8];
        // The first four entries are the top-left and top-right corner radii and the last four the
        // bottom ones, so topRadius shapes the top corners and bottomRadius the bottom corners.
        Arrays.fill(radii, 0, 4, topRadius + halfStroke);
        // halfStroke is added because the outline runs halfStroke inside the edge, so the mask
        // corners follow the outer edge of the stroke.
        Arrays.fill(radii, 4, 8, bottomRadius + halfStroke);
        RectF availableRect = new RectF(0, 0, width, height);
        borderPath.reset();
        borderPath.addRect(availableRect, Path.Direction.CW);
        Path rd = new Path();
        rd.addRoundRect(availableRect, radii, Path.Direction.CW);
        // The full rectangle minus the rounded rectangle leaves only the four corner areas outside
        // the outline.
        borderPath.op(rd, Path.Op.DIFFERENCE);
        buildPath(availableRect);
    }

    /**
     * Puts the trailing light back at phase 1 with neither wrap flag set, so the next run starts
     * with an unwrapped head.
     */
    protected void resetDrawState() {
        phase = 1;
        leadWrapped = false;
        trailWrapped = false;
    }

    //endregion 预计算与绘制阶段状态

    @Override
    public void setDrawable(EdgeDrawable drawable) {
        // Layout is rebuilt only when the drawable changes between present and absent.
        boolean newIsNull = drawable == null;
        boolean oldIsNull = this.drawable == null;
        this.drawable = drawable;
        if (newIsNull != oldIsNull) {
            updateLayout();
        }
        if (this.drawable != null) {
            this.drawable.setPaint(fillPaint);
        } else if (drawMode != 1) {
            strokePaint.setPathEffect(null);
        }
    }

    @Override
    public void setStyle(EdgeShapeModel model) {
        config = model;
        updateLayout();
    }

    @Override
    public void setDotPositions(int[] colors) {
        this.colors = colors;
        updateSweepGradient();
    }

    @Override
    public void setProgress(float progress) {
        // Only stored; the next draw reads it, and no layout is recomputed.
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {
        // Modes 1, 2 and 5 receive the drawable even when it is null; each handles null itself,
        // and mode 5 then draws nothing.
        switch (drawMode) {
            case 0:
                if (drawable == null) {
                    drawSolidPath(canvas);
                } else {
                    drawPointsWithDrawable(canvas, drawable);
                }
                break;
            case 1:
                drawDashed(canvas, drawable);
                break;
            case 2:
                drawProgressPath(canvas, drawable);
                break;
            case 3:
                // Mode 3 always stamps dots, so it uses the white oval fallback when no drawable
                // is set.
                EdgeDrawable drawable2 = drawable == null ? defaultDrawable : drawable;
                drawTrailingLight(canvas, drawable2);
                break;
            case 4:
                if (drawable == null) {
                    drawSegmentsPath(canvas);
                } else {
                    drawBidirectional(canvas, drawable);
                }
                break;
            case 5:
                drawPointsTinted(canvas, drawable);
                break;
        }
    }

    @Override
    public void setLength(float v) {
        // The value is kept even without a shader so that updateSweepGradient can apply it later;
        // otherwise the shader is re-rotated about the view centre and given to both paints again.
        rotation = v;
        if (shader == null) {
            return;
        }
        matrix.reset();
        matrix.postRotate(rotation, centerX, centerY);
        shader.setLocalMatrix(matrix);
        strokePaint.setShader(shader);
        fillPaint.setShader(shader);
        if (drawable != null) {
            // The drawable gets fillPaint again so it picks up the re-rotated shader.
            drawable.setPaint(fillPaint);
        }
    }

    @Override
    public EdgeShapeModel getStyle() {
        return config;
    }

    @Override
    public void setReversed(boolean v) {
        // Read only by drawSolidPath, which then masks the corners in black.
        animating = v;
    }

    @Override
    public void setDirection(int v) {
        borderWidth = v;
        updateLayout();
    }

    /**
     * Leaving mode 3 (trailing light) resets the trailing-light phase state. Every new mode except a
     * switch away from mode 4 clears the follower latches.
     */
    @Override
    public void setStartPosition(int v) {
        if (drawMode == 3) {
            resetDrawState();
        }
        if (drawMode != 4) {
            resetFlags();
        }
        drawMode = v;
        // Removes a dash effect left over from mode 1 when no drawable is set; with a drawable,
        // the dashed routine never sets an effect.
        if (strokePaint != null && v != 1 && drawable == null) {
            strokePaint.setPathEffect(null);
        }
        updateLayout();
    }

    @Override
    public void setOffset(float v) {
        speed = v;
    }

    @Override
    public void setLightingView(EdgeLightingView view) {
        lightingView = view;
    }

    @Override
    public void setEnabled(boolean v) {
        // Only stored; updateStrokeMetrics reads it on the next updateLayout, which this method
        // does not trigger.
        rounded = v;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The centre is the pivot for the sweep gradient and its rotation, so it must be set
        // before updateSweepGradient.
        centerX = width / 2.0f;
        centerY = height / 2.0f;
        updateSweepGradient();
        updateLayout();
    }

    //region 路径与轮廓
    protected void measurePoints(Path path, List outPoints, float spacing) {
        float current;
        if (spacing <= 0.0f) return;
        float target = spacing / 2.0f;
        float[] coords = new float[2];
        float step = spacing * 2.0f;
        float length = pathLength;
        // The remainder is spread over the whole intervals so the intervals cover the length
        // exactly: with length 100 and spacing 6, step 12 fits 8 times with remainder 4, giving
        // segmentSpacing 12.5.
        segmentSpacing = step + length % step / ((int) (length / step));
        float slot = step + spacing;
        // The dash period is stretched the same way: the slot of 18 fits 5 times into 100 with
        // remainder 10, so each period gains 2, split one third on and two thirds off, giving
        // dashOn 6.67 and dashOff 13.33, which sum to 20.
        float remainder = length % slot / ((int) (length / slot));
        float tick = remainder / 3.0f;
        dashOn = spacing + tick;
        dashOff = step + tick * 2.0f;
        segmentLength = spacing * 4.0f;
        float segStep = segmentLength + step;
        // Arc spacing for drawSegmentsPath: arcs of 24 plus a gap of 12 give 36, which fits twice
        // into 100 with remainder 28, so segmentStep becomes 50.
        segmentStep = segStep + length % segStep / ((int) (length / segStep));
        for (current = 0.0f; current <= pathLength; current += segmentSpacing) {
            pathMeasure.getPosTan(current, coords, null);
            // Subtracting half the spacing turns each sample into the corner of a square centred
            // on the path; the loop includes pathLength, so the last point can land on the first.
            outPoints.add(new int[]{(int) (coords[0] - target), (int) (coords[1] - target)});
        }
        Application context = ActivityTracker.getInstance().getApplication();
        leadInLength = InterpolationUtil.lerp((DensityUtil.dp2px(context, 1.0f) * 10), width / 2.0f, config.getEdgeWidth());
        pointStep = segmentSpacing * 2.0f;
        float available = pathLength - leadInLength;
        // Example: pathLength 100, leadInLength 20 and pointStep 25 give 3 whole steps, so
        // fadeOffset is 3 × strokeWidth.
        float count = (int) (available / pointStep);
        fadeOffset = strokeWidth * count;
        tailLength = leadInLength + pointStep * count;
    }

    protected void buildPath(RectF available) {
        // Cleared first because measurePoints only appends.
        points.clear();
        outlinePath.reset();
        // halfStroke as inset keeps the whole stroke inside the view bounds.
        addRoundRectPath(outlinePath, 0, 0, width, height, halfStroke, topRadius, bottomRadius);
        pathMeasure.setPath(outlinePath, false);
        pathLength = pathMeasure.getLength();
        measurePoints(outlinePath, points, strokeWidth);
    }

    protected void updateStrokeMetrics(Context context) {
        // Edge width interpolates strokeWidth between 1dp and 20dp; the radii come either from
        // rounded (fixed at 20dp) or from the style's fractions of 60dp, so a top fraction of 0.5
        // gives 30dp.
        strokeWidth = InterpolationUtil.lerp((DensityUtil.dp2px(context, 1.0f)), DensityUtil.dp2px(context, 20.0f), config.getEdgeWidth());
        halfStroke = strokeWidth / 2.0f;
        if (rounded) {
            topRadius = DensityUtil.dp2px(context, 20.0f);
            bottomRadius = DensityUtil.dp2px(context, 20.0f);
        } else {
            topRadius = DensityUtil.dp2px(context, 60.0f) * config.getTopRadius();
            bottomRadius = DensityUtil.dp2px(context, 60.0f) * config.getBottomRadius();
        }
    }

    /**
     * The path starts at the end of the top-left curve and runs clockwise; quadTo corners are
     * approximate rounding.
     */
    protected void addRoundRectPath(Path out, float left, float top, float right, float bottom, float inset, float topRadius, float bottomRadius) {
        if (out == null) return;
        out.reset();
        float leftEdge = inset + left;
        float topEdge = inset + top;
        out.moveTo(leftEdge, topEdge + topRadius);
        out.quadTo(leftEdge, topEdge, leftEdge + topRadius, topEdge);
        float rightEdge = right - inset;
        out.lineTo(rightEdge - topRadius, topEdge);
        out.quadTo(rightEdge, topEdge, rightEdge, topEdge + topRadius);
        float bottomEdge = bottom - inset;
        out.lineTo(rightEdge, bottomEdge - bottomRadius);
        out.quadTo(rightEdge, bottomEdge, rightEdge - bottomRadius, bottomEdge);
        out.lineTo(leftEdge + bottomRadius, bottomEdge);
        out.quadTo(leftEdge, bottomEdge, leftEdge, bottomEdge - bottomRadius);
        out.close();
    }
    //endregion 路径与轮廓

    //region 绘制阶段状态
    protected void drawPointsWithDrawable(Canvas canvas, EdgeDrawable drawable) {
        // The unchecked cast relies on measurePoints storing only int[] entries.
        for (int[] p : (List<int[]>) points) {
            bounds.offsetTo(p[0], p[1]);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    protected void drawSolidPath(Canvas canvas) {
        canvas.drawPath(outlinePath, strokePaint);
        if (animating) {
            canvas.drawPath(borderPath, bgPaint);
        }
    }

    /**
     * EdgeDrawable is passed here, so it must be a RotateDrawable subtype. Both branches return at
     * once if measurePoints has not yet set a spacing.
     */
    protected void drawDashed(Canvas canvas, RotateDrawable drawable) {
        if (strokeWidth <= 0.0f || segmentSpacing == 0.0f) return;
        if (drawable == null) {
            // A negative phase of pathLength × progress moves the dashes along the outline as
            // progress grows; a new effect is built every frame.
            strokePaint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, -pathLength * progress));
            canvas.drawPath(outlinePath, strokePaint);
        } else {
            // Stamps start at the progress offset wrapped into one spacing: with pathLength 100,
            // spacing 12.5 and progress 0.3 they fall at 5, 17.5, … up to 92.5. The do-while
            // always draws at least one stamp.
            float position = (progress * pathLength) % segmentSpacing;
            do {
                pathMeasure.getPosTan(position, posTan, null);
                bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                drawable.setBounds(bounds);
                drawable.draw(canvas);
                position += segmentSpacing;
            } while (position < pathLength);
        }
    }

    /**
     * Up to eight followers sweep the outline. Follower i starts when progress passes lowThreshold
     * minus patternInverse[i] and moves patternScale[i] times faster. Because scale times inverse
     * is 1, every follower reaches pathLength at lowThreshold, so the later, faster ones catch up
     * together. Each follower is capped at i spacings short of the end, which leaves them stacked
     * one spacing apart.
     */
    protected void drawBidirectional(Canvas canvas, EdgeDrawable drawable) {
        if (strokeWidth <= 0.0f || segmentSpacing == 0.0f || drawable == null) return;
        initPatternTables();
        if (progress < lowThreshold) {
            trailingDone = false;
            for (int i = 0; i < 8; i++) {
                if (progress > lowThreshold - patternInverse[i]) {
                    // Example: for follower 0 at progress lowThreshold − patternInverse[0]/2, the
                    // position is pathLength/2.
                    float position = pathLength * (progress - (lowThreshold - patternInverse[i])) * patternScale[i];
                    if (position > pathLength - (i * segmentSpacing)) {
                        position = pathLength - (i * segmentSpacing);
                        if (!leadingDone)
                            leadingDone = i == 1;
                    }
                    // After the latch, the followers with index 2 and up stop drawing because the
                    // static row below covers their places.
                    if (!leadingDone || i < 2) {
                        pathMeasure.getPosTan(position, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                    }
                }
            }
            if (leadingDone) {
                float endPos = pathLength - segmentSpacing;
                // Static row of stamps, one spacing apart, from segmentSpacing to one spacing
                // short of the end.
                float position = segmentSpacing;
                do {
                    pathMeasure.getPosTan(position, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    position += segmentSpacing;
                } while (position <= endPos);
            }
        } else {
            float position;
            if (!(progress >= lowThreshold && progress < highThreshold)) {
                leadingDone = false;
                for (int i = 0; i < 8; i++) {
                    if (progress - highThreshold < patternInverse[i]) {
                        // Mirror of the forward sweep: at highThreshold each follower is at
                        // pathLength and moves back as progress grows, so follower 0 at
                        // highThreshold + patternInverse[0]/2 sits at pathLength/2. It disappears
                        // once progress − highThreshold reaches its inverse.
                        position = pathLength * (patternInverse[i] - (progress - highThreshold)) * patternScale[i];
                        if (position > pathLength - (i * segmentSpacing)) {
                            position = pathLength - (i * segmentSpacing);
                            if (!trailingDone) trailingDone = i == 1;
                        } else if (i == 1 && trailingDone) {
                            trailingDone = false;
                        }
                        if (!trailingDone || i < 2) {
                            pathMeasure.getPosTan(position, posTan, null);
                            bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                            drawable.setBounds(bounds);
                            drawable.draw(canvas);
                        }
                    }
                }
                if (!trailingDone) return;
                float endPos = pathLength - segmentSpacing;
                position = segmentSpacing;
                do {
                    pathMeasure.getPosTan(position, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    position += segmentSpacing;
                } while (position <= endPos);
            } else {
                // Inside the threshold window the whole ring is stamped from 0, without followers.
                position = 0;
                do {
                    pathMeasure.getPosTan(position, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    position += segmentSpacing;
                } while (position <= pathLength);
            }
        }
    }

    /**
     * Same follower scheme as drawBidirectional, but each follower is an arc of segmentLength
     * ending at its position, and the gaps use segmentStep. getSegment clamps a negative start to
     * 0, so early arcs are shorter.
     */
    protected void drawSegmentsPath(Canvas canvas) {
        if (segmentLength <= 0.0f || segmentStep == 0.0f) return;
        initPatternTables();
        // Follower paths are allocated once and reused, because each frame resets them.
        if (segmentPaths == null) {
            segmentPaths = new Path[8];
            for (int i = 0; i < segmentPaths.length; i++) {
                segmentPaths[i] = new Path();
            }
        }
        if (segmentPath == null) {
            segmentPath = new Path();
        }
        if (progress < lowThreshold) {
            trailingDone = false;
            for (int i = 0; i < 8; i++) {
                if (progress > lowThreshold - patternInverse[i]) {
                    float position = pathLength * (progress - (lowThreshold - patternInverse[i])) * patternScale[i];
                    if (position > pathLength - (i * segmentStep)) {
                        position = pathLength - (i * segmentStep);
                        if (!leadingDone) leadingDone = i == 1;
                    }
                    if (!leadingDone || i < 2) {
                        segmentPaths[i].reset();
                        pathMeasure.getSegment(position - segmentLength, position, segmentPaths[i], true);
                        canvas.drawPath(segmentPaths[i], strokePaint);
                    }
                }
            }
            if (!leadingDone) return;
            float endPos = pathLength - segmentStep;
            float position = segmentLength;
            // Static arcs are all added to segmentPath and drawn with one drawPath at the end of
            // the method.
            segmentPath.reset();
            do {
                pathMeasure.getSegment(position - segmentLength, position, segmentPath, true);
                position += segmentStep;
            } while (position <= endPos);
        } else {
            float position;
            if (!(progress >= lowThreshold && progress < highThreshold)) {
                leadingDone = false;
                for (int i = 0; i < 8; i++) {
                    if (progress - highThreshold < patternInverse[i]) {
                        position = pathLength * (patternInverse[i] - (progress - highThreshold)) * patternScale[i];
                        if (position > pathLength - (i * segmentStep)) {
                            position = pathLength - (i * segmentStep);
                            if (!trailingDone) trailingDone = i == 1;
                        } else if (i == 1 && trailingDone) {
                            trailingDone = false;
                        }
                        if (!trailingDone || i < 2) {
                            segmentPaths[i].reset();
                            pathMeasure.getSegment(position - segmentLength, position, segmentPaths[i], true);
                            canvas.drawPath(segmentPaths[i], strokePaint);
                        }
                    }
                }
                // The static row is skipped while the return latch is unset; only the followers
                // drawn above appear.
                if (!trailingDone) return;
                float endPos = pathLength - segmentStep;
                position = segmentLength;
                segmentPath.reset();
                do {
                    pathMeasure.getSegment(position - segmentLength, position, segmentPath, true);
                    position += segmentStep;
                } while (position <= endPos);
            } else {
                position = segmentLength;
                segmentPath.reset();
                do {
                    pathMeasure.getSegment(position - segmentLength, position, segmentPath, true);
                    position += segmentStep;
                } while (position <= pathLength);
            }
        }
        // Reached only when a latch is set or progress is inside the threshold window; the early
        // returns skip it.
        canvas.drawPath(segmentPath, strokePaint);
    }

    protected void drawPointsTinted(Canvas canvas, EdgeDrawable drawable) {
        if (drawable == null) return;
        for (int[] pt : (List<int[]>) points) {
            bounds.offsetTo(pt[0], pt[1]);
            drawable.setBounds(bounds);
            // The current speed value is passed to each stamp before it draws.
            drawable.setSpeed(speed);
            drawable.draw(canvas);
        }
    }

    protected void drawProgressPath(Canvas canvas, EdgeDrawable drawable) {
        if (strokeWidth <= 0.0f || segmentSpacing == 0.0f) return;
        if (drawable == null) {
            tempPath.reset();
            // Without a drawable, the outline is drawn from its start up to progress × pathLength;
            // progress 0 gives an empty segment.
            pathMeasure.getSegment(0.0f, pathLength * progress, tempPath, true);
            canvas.drawPath(tempPath, strokePaint);
        } else {
            // Stamps walk back from the head by segmentSpacing while the distance stays positive:
            // 100, 12.5 and progress 0.3 give 30, 17.5 and 5.
            for (float currentLength = pathLength * progress; currentLength > 0.0f; currentLength -= segmentSpacing) {
                pathMeasure.getPosTan(currentLength, posTan, null);
                bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * The lit head runs from o = pathLength × progress to shine = o + leadInLength. In phase 1,
     * dots ahead of the head are stamped and the trail behind grows by strokeWidth for each
     * pointStep travelled. When the head wraps, the dots stop and the trail holds at fadeOffset
     * until phase 2. Phase 2 draws the head with a fixed trail until the trail wraps past the end,
     * which rewinds the view's animation and returns to phase 1.
     */
    protected void drawTrailingLight(Canvas canvas, EdgeDrawable drawable) {
        if (drawable == null) return;
        tempPath.reset();
        leadPath.reset();
        float s = 0.0f;
        float o = pathLength * progress;
        float shine = leadInLength + o;
        int g;
        float s2;
        switch (phase) {
            case 1: {
                // Number of whole pointSteps the head has travelled, which equals o / pointStep.
                g = (int) ((shine - leadInLength) / pointStep);
                if (shine >= pathLength) {
                    // Wrap example: pathLength 100, leadInLength 20, progress 0.9 gives shine 110,
                    // which becomes 10, and o becomes 0, so the head is drawn from 0 to 10.
                    s2 = shine - pathLength;
                    if (s2 >= pathLength + leadInLength) {
                        s2 = leadInLength;
                    }
                    leadWrapped = true;
                    shine = s2;
                    o = 0.0f;
                } else if (leadWrapped) {
                    s2 = leadInLength + o;
                } else {
                    s2 = 0.0f;
                }
                if (leadWrapped) {
                    // With fadeOffset 18 in that example, p = 100 − (18 + 20 − 10) = 72, so the
                    // trail covers 72 to 100. p passes pathLength once s2 exceeds fadeOffset +
                    // leadInLength, which switches to phase 2.
                    float p = pathLength - (fadeOffset + leadInLength - s2);
                    if (p <= pathLength) {
                        pathMeasure.getSegment(p, pathLength, leadPath, true);
                    } else {
                        pathMeasure.getSegment(shine - leadInLength - fadeOffset, shine - leadInLength, leadPath, true);
                        phase = 2;
                        s = o;
                    }
                    // o returns to 0 after a wrap unless this frame switched phase, so the head
                    // segment starts at the beginning of the path.
                    o = s;
                } else if (g > 0) {
                    pathMeasure.getSegment(o - strokeWidth * g, o, leadPath, true);
                }
                if (!outlinePath.isEmpty()) {
                    tempPath.addPath(leadPath);
                }
                pathMeasure.getSegment(o, shine, tempPath, true);
                canvas.drawPath(tempPath, strokePaint);
                float pos = leadInLength;
                // Dots are stamped only before the wrap, and only at or past the head, so the head
                // appears to swallow them as it moves.
                while (!leadWrapped && pos <= pathLength) {
                    if (pos >= leadInLength + pathLength * progress) {
                        pathMeasure.getPosTan(pos, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                    }
                    pos += pointStep;
                }
                // leadWrapped is cleared on the switch so phase 2 tracks its own wrap with
                // trailWrapped.
                if (phase == 2) leadWrapped = false;
                break;
            }
            case 2:
                if (shine >= pathLength) {
                    shine -= pathLength;
                    if (shine >= pathLength + leadInLength) {
                        shine = leadInLength;
                    }
                    trailWrapped = true;
                    s2 = shine;
                } else {
                    // Outside a wrap, s2 is 0 unless the trail has already wrapped.
                    s2 = trailWrapped ? leadInLength + o : 0.0f;
                }
                if (trailWrapped) {
                    float p = pathLength - (fadeOffset + leadInLength - s2);
                    pathMeasure.getSegment(p, pathLength, leadPath, true);
                    // Once the trail start passes the end, the trail has run out: the view's
                    // animation is rewound and the next frame starts phase 1.
                    if (p > pathLength) {
                        if (lightingView != null) {
                            lightingView.setAnimationPlayTime(0L);
                        }
                        phase = 1;
                        trailWrapped = false;
                    }
                } else {
                    // Before the wrap, the trail is a fixed fadeOffset long and ends where the
                    // head begins.
                    pathMeasure.getSegment((shine - leadInLength) - fadeOffset, shine - leadInLength, leadPath, true);
                }
                if (!leadPath.isEmpty()) {
                    tempPath.addPath(leadPath);
                }
                if (trailWrapped) {
                    // During the wrap the head runs from the path start and is capped at
                    // leadInLength.
                    pathMeasure.getSegment(0.0f, Math.min(shine, leadInLength), tempPath, true);
                } else {
                    pathMeasure.getSegment(shine - leadInLength, shine, tempPath, true);
                }
                canvas.drawPath(tempPath, strokePaint);
                break;
        }
    }
    //endregion 绘制阶段状态

}
