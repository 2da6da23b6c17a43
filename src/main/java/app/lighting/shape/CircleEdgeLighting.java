/*
 * Draws an animated light around a circle whose radius and centre come from the LineSpec config,
 * on top of whatever the base drawer draws, since every draw override calls its super first.
 * updateStrokeMetrics sizes and places the circle. buildPath turns it into a clockwise Path
 * measured by circleMeasure, then derives the dot, dash and segment spacings from the stroke
 * width. The draw methods then place drawables or stroke arcs at distances along that circle,
 * driven by progress. The sweep flags and startProgress carry over from one frame to the next, so
 * results depend on the order of progress values, and resetFlags clears them.
 */
package app.lighting.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.RotateDrawable;

import app.progress.InterpolationUtil;
import app.edgeshape.LineSpec;
import drawable.EdgeDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CircleEdgeLighting extends BaseShapeDrawer {
    private float radius;
    private float circleCenterX;
    private float circleCenterY;
    /**
     * Ratio of pathLength to the circle's circumference, set in buildPath; progress-driven
     * distances are multiplied by it. For example, pathLength 6000 over a 600 circumference gives
     * 10, so the moving dots lap the circle ten times over the full progress range.
     */
    private float lengthScale = 1;
    /**
     * Set during sweep-in (progress below 0.1) once head 1 reaches its clamp; after that only
     * heads 0 and 1 plus an even fill are drawn. drawBidirectional and drawSegmentsPath both use
     * this flag.
     */
    private boolean sweepInDone = false;
    /**
     * Same role as sweepInDone for sweep-out (progress from 0.9); it is set and cleared as head 1
     * reaches or leaves its clamp.
     */
    private boolean sweepOutDone = false;
    private final Path circlePath = new Path();
    private final Path scratchPath = new Path();
    /**
     * Top-left corners, as int[]{x, y}, of dots along the circle; rebuilt by buildPath and drawn
     * by drawPointsWithDrawable and drawPointsTinted.
     */
    private final List dotPositions = new ArrayList();
    private final PathMeasure circleMeasure = new PathMeasure();
    private float circumference;
    /**
     * Distance between successive dots, stretched so that a whole number of them fits the
     * circumference. The draw methods treat 0 as nothing to draw.
     */
    private float dotSpacing;
    private float circleDashOn;
    private float circleDashOff;
    private float segmentLength;
    private float circleSegmentStep;
    private Path[] circleSegmentPaths;
    private Path tailPath;
    /**
     * Eight staggered heads: fractions[i] is 1 / (10 * 2^i) of progress (0.1, 0.05, 0.025 ...
     * 1/1280) and fractionLengths[i] is its reciprocal. Head i therefore crosses the whole circle
     * within the last fractions[i] of a sweep window.
     */
    private float fractions[];
    private int fractionLengths[];
    /**
     * Progress at which the current 0.1 to 0.2 or 0.8 to 0.9 arc animation in drawSegmentsPath
     * began; 0 means not yet latched.
     */
    private float startProgress;

    /**
     * Fills the tables only on first use; both sweep drawers call this before indexing them.
     */
    private void initPatternTables() {
        if (fractions == null) {
            fractions = new float[8];
            fractionLengths = new int[8];
            for (int i = 0; i < 8; i++) {
                int len = (int) Math.pow(2.0, i) * 10;
                fractionLengths[i] = len;
                fractions[i] = 1.0f / len;
            }
        }
    }

    /**
     * Derives dot spacing, dash lengths and segment step from the stroke width, padding each so
     * its period divides the circumference. It then records a dot every dotSpacing from 0 up to
     * the circumference. It reads circleMeasure and circumference, so buildPath sets those first.
     */
    private void addDotPositions(List positions, float width) {
        if (width <= 0.0f) {
            return;
        }
        float pos = 0.0f;
        float halfWidth = width / 2.0f;
        float[] posTan = new float[2];
        float step = width * 2.0f;
        // Spreads the leftover over the whole number of steps. Circumference 100 and width 3 give
        // step 6, 16 whole steps and 4 left over, so the spacing is 6.25 and exactly 16 dots fit
        // one lap.
        this.dotSpacing = step + (this.circumference % step / ((int) (this.circumference / step)));
        float gap = width + step;
        // The dash period starts at 3 * width (on w, off 2w). A third of the per-dash leftover
        // goes to the on part and two thirds to the off part, so on + off divides the
        // circumference.
        float dashRemainder = this.circumference % gap / ((int) (this.circumference / gap)) / 3.0f;
        this.circleDashOn = width + dashRemainder;
        this.circleDashOff = dashRemainder * 2.0f + step;
        // Segments are 4 * width long with a 2 * width gap, and their step is padded the same way
        // as dotSpacing.
        float segment = width * 4.0f;
        this.segmentLength = segment;
        float segmentGap = step + segment;
        float segmentRemainder = this.circumference % segmentGap;
        this.circleSegmentStep = segmentGap + (segmentRemainder / ((int) (this.circumference / segmentGap)));
        do {
            this.circleMeasure.getPosTan(pos, posTan, null);
            // Shifts the point by half the width so a dot of that size is centred on the path.
            positions.add(new int[]{(int) (posTan[0] - halfWidth), (int) (posTan[1] - halfWidth)});
            pos += this.dotSpacing;
        } while (pos <= this.circumference);
    }

    @Override
    protected void resetFlags() {
        super.resetFlags();
        this.sweepInDone = false;
        this.sweepOutDone = false;
        this.startProgress = 0.0f;
    }

    @Override
    protected void buildPath(RectF drawRect) {
        super.buildPath(drawRect);
        this.dotPositions.clear();
        this.circlePath.reset();
        // Rebuilt on each call so circlePath, circleMeasure and circumference describe the current
        // circle before the spacings are derived from them.
        this.circlePath.addCircle(this.circleCenterX, this.circleCenterY, this.radius, Path.Direction.CW);
        this.circleMeasure.setPath(this.circlePath, false);
        this.circumference = this.circleMeasure.getLength();
        // Uses pathLength as it stands after super.buildPath.
        this.lengthScale = this.pathLength / this.circumference;
        addDotPositions(this.dotPositions, this.strokeWidth);
    }

    @Override
    protected void updateStrokeMetrics(Context context) {
        super.updateStrokeMetrics(context);
        // One sixth of the shorter side is the largest radius. The smallest is halfStroke, capped
        // at that largest. For example, 1080 x 2400 with halfStroke 4 gives a range of 4 to 180,
        // chosen by getHoleCircleRadius.
        float minDiameter = Math.min(this.width, this.height) / 6.0f;
        float maxRadius = Math.min(this.halfStroke, minDiameter);
        this.radius = InterpolationUtil.lerp(maxRadius, minDiameter, ((LineSpec) this.config).getHoleCircleRadius());
        float halfStroke = this.halfStroke;
        // borderWidth picks the orientation. 0 and 2 map the config centre straight onto the view
        // inset by halfStroke. 3 swaps the axes and mirrors X. Any other value swaps the axes and
        // mirrors Y.
        if (this.borderWidth == 0 || this.borderWidth == 2) {
            this.circleCenterX = InterpolationUtil.lerp(halfStroke, this.width - halfStroke, ((LineSpec) this.config).getHoleCircleCenterX());
            this.circleCenterY = InterpolationUtil.lerp(halfStroke, this.height - halfStroke, ((LineSpec) this.config).getHoleCircleCenterY());
        } else if (this.borderWidth == 3) {
            this.circleCenterY = Math.abs(InterpolationUtil.lerp(halfStroke, this.height - halfStroke, ((LineSpec) this.config).getHoleCircleCenterX()));
            // Subtracting the width and taking abs mirrors the point: 300 in a 1080-wide view
            // becomes 780.
            this.circleCenterX = Math.abs(InterpolationUtil.lerp(halfStroke, this.width - halfStroke, ((LineSpec) this.config).getHoleCircleCenterY()) - this.width);
        } else {
            this.circleCenterY = Math.abs(InterpolationUtil.lerp(halfStroke, this.height - halfStroke, ((LineSpec) this.config).getHoleCircleCenterX()) - this.height);
            this.circleCenterX = InterpolationUtil.lerp(halfStroke, this.width - halfStroke, ((LineSpec) this.config).getHoleCircleCenterY());
        }
    }

    @Override
    protected void drawPointsWithDrawable(Canvas canvas, EdgeDrawable drawable) {
        super.drawPointsWithDrawable(canvas, drawable);
        Iterator it = this.dotPositions.iterator();
        while (it.hasNext()) {
            int[] point = (int[]) it.next();
            // bounds keeps its size and is only moved to each stored corner.
            this.bounds.offsetTo(point[0], point[1]);
            drawable.setBounds(this.bounds);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void drawSolidPath(Canvas canvas) {
        super.drawSolidPath(canvas);
        canvas.drawPath(this.circlePath, this.strokePaint);
    }

    @Override
    protected void drawDashed(Canvas canvas, RotateDrawable rotateDrawable) {
        super.drawDashed(canvas, rotateDrawable);
        if (this.strokeWidth <= 0.0f || this.dotSpacing == 0.0f) {
            return;
        }
        if (rotateDrawable == null) {
            // A negative phase proportional to progress shifts the dash pattern forward along the
            // circle as progress rises.
            this.strokePaint.setPathEffect(new DashPathEffect(new float[]{this.circleDashOn, this.circleDashOff}, (-this.circumference) * this.lengthScale * this.progress));
            canvas.drawPath(this.circlePath, this.strokePaint);
            return;
        }
        // Starts at the progress distance modulo the spacing, so the dot lattice slides and wraps.
        // Circumference 100, spacing 6.25, progress 0.3 and lengthScale 1 start at 30 % 6.25 = 5.
        float currentLength = (this.circumference * this.progress * this.lengthScale) % this.dotSpacing;
        do {
            this.circleMeasure.getPosTan(currentLength, this.posTan, null);
            this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
            rotateDrawable.setBounds(this.bounds);
            rotateDrawable.draw(canvas);
            currentLength += this.dotSpacing;
        } while (currentLength < this.circumference);
    }

    /**
     * Three phases: below 0.1 up to eight heads sweep out from the start point, from 0.1 to 0.9
     * dots fill the circle, and from 0.9 the heads retreat. Head i is clamped at circumference - i
     * * dotSpacing, so finished heads stack one spacing apart instead of overlapping.
     */
    @Override
    protected void drawBidirectional(Canvas canvas, EdgeDrawable drawable) {
        super.drawBidirectional(canvas, drawable);
        if (this.strokeWidth <= 0.0f) {
            return;
        }
        if (this.dotSpacing != 0.0f && drawable != null) {
            initPatternTables();
            if (this.progress >= 0.1f) {
                this.sweepInDone = false;
                if (this.progress < 0.9f) {
                    this.sweepOutDone = false;
                    // Starting one spacing in leaves the start point empty.
                    float currentLength = this.dotSpacing;
                    do {
                        this.circleMeasure.getPosTan(currentLength, this.posTan, null);
                        this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
                        drawable.setBounds(this.bounds);
                        drawable.draw(canvas);
                        currentLength += this.dotSpacing;
                    } while (currentLength <= this.circumference);
                    return;
                }
                float progress = this.progress - 0.9f;
                for (int i = 0; i < 8; i++) {
                    if (progress < this.fractions[i]) {
                        // Moves back from the full circle toward 0 while progress - 0.9 grows from
                        // 0 to fractions[i]. At 0.925, head 0 sits at 75% and head 1 at 50% of the
                        // circumference, and heads 2 to 7 are no longer drawn.
                        float headLength = (this.circumference * (this.fractions[i] - progress)) * this.fractionLengths[i];
                        if (headLength > this.circumference - (this.dotSpacing * i)) {
                            headLength = this.circumference - (this.dotSpacing * i);
                            if (!this.sweepOutDone) {
                                this.sweepOutDone = i == 1;
                            }
                        } else if (i == 1 && this.sweepOutDone) {
                            this.sweepOutDone = false;
                        }
                        // While the flag is set, heads 2 to 7 are skipped and the even fill below
                        // stands in for them.
                        if (!this.sweepOutDone || i < 2) {
                            this.circleMeasure.getPosTan(headLength, this.posTan, null);
                            this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
                            drawable.setBounds(this.bounds);
                            drawable.draw(canvas);
                        }
                    }
                }
                if (this.sweepOutDone) {
                    float fillLength = this.dotSpacing;
                    // The fill stops two spacings short of the end, where heads 0 and 1 stand.
                    float endLength = this.circumference - (fillLength * 2.0f);
                    do {
                        this.circleMeasure.getPosTan(fillLength, this.posTan, null);
                        this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
                        drawable.setBounds(this.bounds);
                        drawable.draw(canvas);
                        fillLength += this.dotSpacing;
                    } while (fillLength <= endLength);
                    return;
                }
                return;
            }
            this.sweepOutDone = false;
            float sweepInProgress = this.progress;
            for (int i = 0; i < 8; i++) {
                if (sweepInProgress > 0.1f - this.fractions[i]) {
                    // Head i starts when progress passes 0.1 - fractions[i] and reaches the full
                    // circle at 0.1. At progress 0.06, head 0 is at 60% and head 1 (which started
                    // at 0.05) is at 20% of the circumference.
                    float headLength = (this.circumference * (sweepInProgress - (0.1f - this.fractions[i]))) * this.fractionLengths[i];
                    if (headLength > this.circumference - (this.dotSpacing * i)) {
                        headLength = this.circumference - (this.dotSpacing * i);
                        if (!this.sweepInDone) {
                            this.sweepInDone = i == 1;
                        }
                    }
                    if (!this.sweepInDone || i < 2) {
                        this.circleMeasure.getPosTan(headLength, this.posTan, null);
                        this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
                        drawable.setBounds(this.bounds);
                        drawable.draw(canvas);
                    }
                }
            }
            if (this.sweepInDone) {
                float fillLength = this.dotSpacing;
                float endLength = this.circumference - (fillLength * 2.0f);
                do {
                    this.circleMeasure.getPosTan(fillLength, this.posTan, null);
                    this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
                    drawable.setBounds(this.bounds);
                    drawable.draw(canvas);
                    fillLength += this.dotSpacing;
                } while (fillLength <= endLength);
            }
        }
    }

    /**
     * Same three-phase head scheme as drawBidirectional, but each head is an arc of segmentLength
     * ending at it. The middle phase grows a solid arc over 0.1 to 0.2, holds the full circle
     * until 0.8 and trims it away by 0.9. During growth and trimming, the ring of segments is
     * drawn over it.
     */
    @Override
    protected void drawSegmentsPath(Canvas canvas) {
        float startD;
        super.drawSegmentsPath(canvas);
        if (this.segmentLength <= 0.0f || this.circleSegmentStep == 0.0f) {
            return;
        }
        initPatternTables();
        // These paths are allocated once and reused every frame.
        if (this.circleSegmentPaths == null) {
            this.circleSegmentPaths = new Path[8];
            for (int i = 0; i < 8; i++) {
                this.circleSegmentPaths[i] = new Path();
            }
        }
        if (this.tailPath == null) {
            this.tailPath = new Path();
        }
        if (this.progress >= 0.1f) {
            if (this.progress >= 0.9f) {
                float progress = this.progress - 0.9f;
                this.sweepInDone = false;
                this.startProgress = 0.0f;
                for (int i = 0; i < 8; i++) {
                    if (progress < this.fractions[i]) {
                        float currentLength = (this.circumference * (this.fractions[i] - progress)) * this.fractionLengths[i];
                        if (currentLength > this.circumference - (this.circleSegmentStep * i)) {
                            currentLength = this.circumference - (this.circleSegmentStep * i);
                            if (!this.sweepOutDone) {
                                this.sweepOutDone = i == 1;
                            }
                        } else if (i == 1 && this.sweepOutDone) {
                            this.sweepOutDone = false;
                        }
                        if (!this.sweepOutDone || i < 2) {
                            this.circleSegmentPaths[i].reset();
                            // Draws the arc from segmentLength behind the head up to it.
                            // PathMeasure clamps a negative start to 0, so a head near the start
                            // draws a shorter arc.
                            this.circleMeasure.getSegment(currentLength - this.segmentLength, currentLength, this.circleSegmentPaths[i], true);
                            canvas.drawPath(this.circleSegmentPaths[i], this.strokePaint);
                        }
                    }
                }
                if (this.sweepOutDone) {
                    float endLength = this.circumference - (this.circleSegmentStep * 2.0f);
                    // Segments start at 0 and repeat every circleSegmentStep, stopping two steps
                    // short of the end, where heads 0 and 1 sit.
                    float startD2 = this.segmentLength;
                    this.tailPath.reset();
                    do {
                        this.circleMeasure.getSegment(startD2 - this.segmentLength, startD2, this.tailPath, true);
                        startD2 += this.circleSegmentStep;
                    } while (startD2 <= endLength);
                    canvas.drawPath(this.tailPath, this.strokePaint);
                    return;
                }
                return;
            }
        } else {
            this.sweepOutDone = false;
            this.startProgress = 0.0f;
            float sweepInProgress = this.progress;
            for (int i = 0; i < 8; i++) {
                if (sweepInProgress > 0.1f - this.fractions[i]) {
                    float currentLength = (this.circumference * (sweepInProgress - (0.1f - this.fractions[i]))) * this.fractionLengths[i];
                    if (currentLength > this.circumference - (this.circleSegmentStep * i)) {
                        currentLength = this.circumference - (this.circleSegmentStep * i);
                        if (!this.sweepInDone) {
                            this.sweepInDone = i == 1;
                        }
                    }
                    if (!this.sweepInDone || i < 2) {
                        this.circleSegmentPaths[i].reset();
                        this.circleMeasure.getSegment(currentLength - this.segmentLength, currentLength, this.circleSegmentPaths[i], true);
                        canvas.drawPath(this.circleSegmentPaths[i], this.strokePaint);
                    }
                }
            }
            if (this.sweepInDone) {
                float endLength = this.circumference - (this.circleSegmentStep * 2.0f);
                float startD3 = this.segmentLength;
                this.tailPath.reset();
                do {
                    this.circleMeasure.getSegment(startD3 - this.segmentLength, startD3, this.tailPath, true);
                    startD3 += this.circleSegmentStep;
                } while (startD3 <= endLength);
                canvas.drawPath(this.tailPath, this.strokePaint);
                return;
            }
            return;
        }
        // Reached only for progress 0.1 to 0.9, since both sweep branches have returned.
        if (this.progress >= 0.2f && this.progress < 0.8f) {
            this.startProgress = 0.0f;
            canvas.drawPath(this.circlePath, this.strokePaint);
            return;
        }
        if (this.progress >= 0.8f && this.progress < 0.9f) {
            this.scratchPath.reset();
            // The first frame in this window latches its progress, and the trim runs ten times
            // faster than progress. Latched at 0.8, progress 0.85 trims half the circle.
            if (this.startProgress == 0.0f) {
                this.startProgress = this.progress;
            }
            float trimmedLength = (this.circumference * (this.progress - this.startProgress)) * this.fractionLengths[0];
            this.circleMeasure.getSegment(0.0f, this.circumference - trimmedLength, this.scratchPath, true);
            canvas.drawPath(this.scratchPath, this.strokePaint);
            if (trimmedLength >= this.circumference) {
                // Once the arc is fully trimmed the latch clears, so the next frame here latches
                // again and the arc restarts from the full circle.
                this.startProgress = 0.0f;
            }
            startD = this.segmentLength;
            this.tailPath.reset();
            do {
                this.circleMeasure.getSegment(startD - this.segmentLength, startD, this.tailPath, true);
                startD += this.circleSegmentStep;
            } while (startD <= this.circumference);
            canvas.drawPath(this.tailPath, this.strokePaint);
            return;
        }
        // Only 0.1 to 0.2 reaches this point; here the arc grows from 0. Latched at 0.1, progress
        // 0.15 draws half the circle.
        if (this.progress >= 0.1f && this.progress < 0.9f) {
            this.scratchPath.reset();
            if (this.startProgress == 0.0f) {
                this.startProgress = this.progress;
            }
            float arcLength = (this.circumference * (this.progress - this.startProgress)) * this.fractionLengths[0];
            this.circleMeasure.getSegment(0.0f, arcLength, this.scratchPath, true);
            canvas.drawPath(this.scratchPath, this.strokePaint);
            if (arcLength >= this.circumference) {
                this.startProgress = 0.0f;
            }
            startD = this.segmentLength;
            this.tailPath.reset();
            do {
                this.circleMeasure.getSegment(startD - this.segmentLength, startD, this.tailPath, true);
                startD += this.circleSegmentStep;
            } while (startD <= this.circumference);
            canvas.drawPath(this.tailPath, this.strokePaint);
        }
    }

    @Override
    protected void drawPointsTinted(Canvas canvas, EdgeDrawable drawable) {
        super.drawPointsTinted(canvas, drawable);
        if (drawable == null) {
            return;
        }
        // Same placement as drawPointsWithDrawable, but the current speed is passed to the
        // drawable before each draw.
        Iterator it = this.dotPositions.iterator();
        while (it.hasNext()) {
            int[] point = (int[]) it.next();
            this.bounds.offsetTo(point[0], point[1]);
            drawable.setBounds(this.bounds);
            drawable.setSpeed(this.speed);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void drawProgressPath(Canvas canvas, EdgeDrawable edgeDrawable) {
        super.drawProgressPath(canvas, edgeDrawable);
        if (this.strokeWidth <= 0.0f || this.dotSpacing == 0.0f) {
            return;
        }
        if (edgeDrawable == null) {
            this.scratchPath.reset();
            this.circleMeasure.getSegment(0.0f, this.circumference * this.progress * this.lengthScale, this.scratchPath, true);
            canvas.drawPath(this.scratchPath, this.strokePaint);
            return;
        }
        // Head distance along the circle. Once it passes a full lap, the dots are placed as a
        // wrapping lattice instead of walking back from the head.
        float currentLength = this.circumference * this.progress * this.lengthScale;
        if (currentLength >= this.circumference) {
            float realLength = (this.circumference * this.progress * this.lengthScale) % this.dotSpacing;
            do {
                this.circleMeasure.getPosTan(realLength, this.posTan, null);
                this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
                edgeDrawable.setBounds(this.bounds);
                edgeDrawable.draw(canvas);
                realLength += this.dotSpacing;
            } while (realLength < this.circumference);
            return;
        }
        // Walks back from the head one spacing at a time while the distance is above 0: head 20
        // with spacing 6.25 draws at 20, 13.75, 7.5 and 1.25.
        while (currentLength > 0.0f) {
            this.circleMeasure.getPosTan(currentLength, this.posTan, null);
            this.bounds.offsetTo((int) (this.posTan[0] - this.halfStroke), (int) (this.posTan[1] - this.halfStroke));
            edgeDrawable.setBounds(this.bounds);
            edgeDrawable.draw(canvas);
            currentLength -= this.dotSpacing;
        }
    }

    @Override
    protected void drawTrailingLight(Canvas canvas, EdgeDrawable edgeDrawable) {
        super.drawTrailingLight(canvas, edgeDrawable);
        if (this.strokeWidth <= 0.0f || this.dotSpacing == 0.0f) {
            return;
        }
        Path drawPath = null;
        if (this.progress <= 0.1f) {
            this.scratchPath.reset();
            // Grows from nothing to the full circle over progress 0 to 0.1; lengthScale is not
            // applied here.
            this.circleMeasure.getSegment(0.0f, (this.circumference * this.progress * 10.0f), this.scratchPath, true);
            drawPath = this.scratchPath;
        } else if (this.progress >= 0.88f && this.progress <= 0.98f) {
            this.scratchPath.reset();
            // Shrinks from the full circle at 0.88 to nothing at 0.98. Above 0.98, drawPath stays
            // null and nothing is drawn.
            this.circleMeasure.getSegment(0.0f, (this.circumference * (1.0f - (this.progress + 0.02f)) * 10.0f), this.scratchPath, true);
            drawPath = this.scratchPath;
        } else if (this.progress > 0.1f && this.progress < 0.88f) {
            drawPath = this.circlePath;
        }
        if (drawPath != null) {
            canvas.drawPath(drawPath, this.strokePaint);
        }
    }
}
