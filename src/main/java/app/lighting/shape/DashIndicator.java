package app.lighting.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.RotateDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.progress.InterpolationUtil;
import app.edgeshape.LineSpec;
import drawable.EdgeDrawable;

/**
 * Draws a small rounded bar (the track) at a config-chosen spot, with dot, dash, strip and
 * staged-progress modes laid out along the bar's perimeter.
 */
public class DashIndicator extends BaseShapeDrawer {

    private float startProgress, progressScale = 1f;
    // Additional members for multi-stage animation in segmented/dot modes
    private boolean wrapForward = false;
    private boolean wrapBackward = false;
    // Tables for pattern resolution and scaling
    private float[] segmentFractions; // Precomputed fraction thresholds for forward/reverse progress
    /**
     * segmentLengths[i] = 10·2^i, giving 10, 20, 40 ... 1280; segmentFractions[i] is its
     * reciprocal.
     */
    private int[] segmentLengths;       // Precomputed length multipliers for each pattern (2^i * 10)
    private float dotHeight,dotWidth;
    private final Path trackPath = new Path(); // Path used for track outline (solid path and dot center path)
    private final Path highlightPath = new Path(); // Path for partial progress fill (for solid and segments modes)
    private final List<int[]> dotPositions = new ArrayList<>(); // Positions for dots (when using dot pattern)
    private Path[] segmentPaths2; // Reusable paths for segmented pattern (to avoid allocation per frame)
    private Path tailPath; // Reusable path for the repeated strip segments
    private float dashOn2, dashOff2; // Dash on/off lengths for the dashed mode without a drawable
    private float dashInterval,stripSpacing,tailLength2; // Drawable spacing, strip spacing and strip length
    private final PathMeasure pathMeasure2 = new PathMeasure();
    private float cornerRadius,centerX2,centerY2;
    private float pathLength2;

    /** Initialize pre-computed tables for pattern resolution if not already done. */
    private void initPatternTables() {
        // Tables are filled lazily once; the null check is what makes later calls free.
        if (segmentFractions == null) {
            segmentFractions = new float[8];
            segmentLengths = new int[8];
            for (int i = 0; i < 8; i++) {
                int seg = (int) Math.pow(2, i) * 10; // same as (10 << i)
                segmentLengths[i] = seg;
                segmentFractions[i] = 1.0f / seg; // e.g., 1/10 for i=0, 1/20 for i=1, 1/40 for i=2...
            }
        }
    }

    private void addDotPositions(List<int[]> dotPositions, float gap) {
        // A zero or negative gap would make every step zero, so nothing is laid out and the
        // previous dash values are kept.
        if (gap <= 0) return;
        float dotOffset = gap / 2f;
        int dotCount;
        float azi = gap * 2f;
        float step, leftover, dotDistance;
        // Track length the patterns are spread over
        dotDistance = pathLength2;
        // Dot spacing starts at twice the gap
        step = azi;
        // Spacing is stretched so the dots tile the track exactly. Length 100 with gap 4: step 8
        // fits 12 times, leaving 4, so the spacing becomes 8+4/12≈8.33.
        leftover = dotDistance % step;
        // Number of full dots that fit evenly
        dotCount = (int) (dotDistance / step);
        // Adjust step to include remainder (evenly spreads extra length across dot spacing)
        dashInterval = step + leftover / (float) dotCount;

        // Dash pattern: on/off lengths with the remainder shared out
        float azi2 = gap + azi;
        leftover = dotDistance % azi2;
        dotCount = (int) (dotDistance / azi2);
        // The leftover is split in thirds: one third goes to the dash and two to the gap. Length
        // 100 with gap 4: period 12 fits 8 times, leaving 4, so on≈4.17 and off≈8.33.
        float dashExtra = leftover / (float) dotCount / 3f;
        dashOn2 = gap + dashExtra;
        dashOff2 = dashExtra * 2f + azi;

        // Strip pattern: strips four gaps long
        tailLength2 = gap * 4f;
        step = tailLength2 + azi;
        leftover = dotDistance % step;
        dotCount = (int) (dotDistance / step);
        stripSpacing = step + leftover / (float) dotCount;

        float[] pos = new float[2];
        float xPos = 0f;
        // do-while always places at least one dot, at the path start, even on a zero-length track.
        do {
            pathMeasure2.getPosTan(xPos, pos, null);
            // Positions are shifted by half the gap so each drawable is centred on its path point.
            dotPositions.add(new int[]{(int) (pos[0] - dotOffset), (int) (pos[1] - dotOffset)});
            xPos += dashInterval;
        } while (xPos <= pathLength2);
    }



    @Override
    protected void resetFlags() {
        super.resetFlags();
        wrapForward = false;
        wrapBackward = false;
        // Clearing startProgress makes the next 10–90% phase take a fresh anchor.
        startProgress = 0;
    }

    @Override
    protected void buildPath(RectF rect) {
        // The base outline is built first; its pathLength is needed for progressScale.
        super.buildPath(rect);
        trackPath.reset();
        float[] radii = new float[8];
        Arrays.fill(radii, cornerRadius);
        switch (borderWidth) {
            // These arrow-style cases have no break and Java arrow cases don't fall through, so
            // exactly one rectangle is added.
            case 0, 2 -> {
                // On the top-edge case the width and height are swapped, so the bar stands
                // perpendicular to the edge.
                RectF rectF = new RectF(0, 0, dotHeight, dotWidth);
                rectF.offsetTo(centerX2 - dotHeight / 2f, centerY2 - dotWidth / 2f);
                trackPath.addRoundRect(rectF, radii, Path.Direction.CW);
            }
            case 3 -> {
                RectF rectF = new RectF(rect.right - dotWidth, 0, rect.right, dotHeight);
                rectF.offsetTo(centerX2 - dotWidth / 2f, centerY2 - dotHeight / 2f);
                trackPath.addRoundRect(rectF, radii, Path.Direction.CW);
            }
            default -> {
                RectF rectF = new RectF(0, 0, dotWidth, dotHeight);
                rectF.offsetTo(centerX2 - dotWidth / 2f, centerY2 - dotHeight / 2f);
                trackPath.addRoundRect(rectF, radii, Path.Direction.CW);
            }
        }
        dotPositions.clear();
        pathMeasure2.setPath(trackPath, false);
        pathLength2 = pathMeasure2.getLength();
        // progressScale maps the base outline's progress onto the shorter track, so both finish a
        // lap together.
        progressScale = pathLength / pathLength2;
        // strokeWidth serves as the gap, so dot spacing grows with stroke thickness.
        addDotPositions(dotPositions, strokeWidth);
    }

    @Override
    protected void updateStrokeMetrics(Context context) {
        super.updateStrokeMetrics(context);
        float arcHeight = Math.min(width, height) / 3f;
        dotWidth = InterpolationUtil.lerp(
                Math.min(strokeWidth, arcHeight),
                arcHeight,
                ((LineSpec) config).getHoleCapsuleWidth());
        // The height range goes up to two thirds of the shorter side and never starts below
        // dotWidth.
        arcHeight = Math.min(width, height) * 2 / 3f;
        dotHeight = InterpolationUtil.lerp(
                Math.min(dotWidth, arcHeight),
                arcHeight,
                ((LineSpec) config).getHoleCapsuleHeight());
        switch (borderWidth) {
            case 3 -> {
                float top = halfStroke, bottom = height - halfStroke;
                float left = halfStroke, right = width - halfStroke;
                centerY2 = InterpolationUtil.lerp(top, bottom, ((LineSpec) config).getHoleCapsuleCenterX());
                // abs(x − width) mirrors the offset, so offset 0 lands at the far side for the
                // right edge.
                centerX2 = Math.abs(InterpolationUtil.lerp(left, right, ((LineSpec) config).getHoleCapsuleCenterY()) - width);
            }
            case 0, 2 -> {
                float left = halfStroke, right = width - halfStroke;
                centerX2 = InterpolationUtil.lerp(left, right, ((LineSpec) config).getHoleCapsuleCenterX());
                float top = halfStroke, bottom = height - halfStroke;
                centerY2 = InterpolationUtil.lerp(top, bottom, ((LineSpec) config).getHoleCapsuleCenterY());
            }
            default -> {
                float top = halfStroke, bottom = height - halfStroke;
                float left = halfStroke, right = width - halfStroke;
                centerY2 = Math.abs(InterpolationUtil.lerp(top, bottom, ((LineSpec) config).getHoleCapsuleCenterX()) - height);
                centerX2 = InterpolationUtil.lerp(left, right, ((LineSpec) config).getHoleCapsuleCenterY());
            }
        }
        // A radius of half the width gives fully rounded ends.
        cornerRadius = dotWidth / 2f;
    }

    @Override
    protected void drawPointsWithDrawable(Canvas canvas, EdgeDrawable drawable) {
        super.drawPointsWithDrawable(canvas, drawable);
        for (int[] pos : dotPositions) {
            bounds.offsetTo(pos[0], pos[1]);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void drawSolidPath(Canvas canvas) {
        super.drawSolidPath(canvas);
        canvas.drawPath(trackPath, strokePaint);
    }

    @Override
    protected void drawDashed(Canvas canvas, RotateDrawable drawable) {
        super.drawDashed(canvas, drawable);
        if (strokeWidth <= 0 || dashInterval == 0) return;
        if (drawable == null) {
            // Update dash effect phase to simulate moving dashes
            strokePaint.setPathEffect(new DashPathEffect(new float[]{dashOn2, dashOff2}, -pathLength2 * progressScale * progress));
            canvas.drawPath(trackPath, strokePaint);
        } else {
            // Draw drawables along the track, shifted by the current progress
            float start = pathLength2 * progress * progressScale;
            // Taking the start modulo the spacing keeps the first drawable inside the track while
            // the pattern moves.
            float xPos = start % dashInterval;
            do {
                pathMeasure2.getPosTan(xPos, posTan, null);
                bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                drawable.setBounds(bounds);
                drawable.draw(canvas);
                xPos += dashInterval;
            } while (xPos < pathLength2);
        }
    }

    @Override
    protected void drawBidirectional(Canvas canvas, EdgeDrawable drawable) {
        super.drawBidirectional(canvas, drawable);
        if (strokeWidth <= 0 || dashInterval == 0 || drawable == null) return;
        initPatternTables();
        // Under 10% progress, eight copies enter in turn: copy i starts once progress passes
        // 0.1−1/(10·2^i) and moves 10·2^i times faster.
        if (progress < 0.1f) {
            wrapBackward = false;
            // First 10% of progress
            for (int i = 0; i < 8; i++) {
                if (progress > 0.1f - segmentFractions[i]) {
                    float xPos = (progress - (0.1f - segmentFractions[i])) * pathLength2 * segmentLengths[i];
                    // Each copy is held back i spacings from the end so the copies stack up; when
                    // copy 1 is held, the track switches to filled mode.
                    if (xPos > pathLength2 - i * dashInterval) {
                        xPos = pathLength2 - i * dashInterval;
                        if (!wrapForward) wrapForward = i == 1;
                    }
                    if (!wrapForward || i < 2) {
                        pathMeasure2.getPosTan(xPos, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                    }
                }
            }
            if (wrapForward) {
                float start = pathLength2 - 2 * dashInterval;
                float xPos = dashInterval;
                do {
                    pathMeasure2.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos += dashInterval;
                } while (xPos <= start);
            }
        } else {
            wrapForward = false;
            if (progress >= 0.9f) {
                // Compute effective pattern progress (mirror starting from 0.9f backwards)
                float patternProg = (progress - 0.9f);
                for (int i = 0; i < 8; i++) {
                    if (patternProg < segmentFractions[i]) {
                        float xPos = (segmentFractions[i] - patternProg) * pathLength2 * segmentLengths[i];
                        if (xPos > pathLength2 - i * dashInterval) {
                            xPos = pathLength2 - i * dashInterval;
                            if (!wrapBackward) wrapBackward = i == 1;
                        } else if (i == 1 && wrapBackward) {
                            wrapBackward = false;
                        }
                        if (!wrapBackward || i < 2) {
                            pathMeasure2.getPosTan(xPos, posTan, null);
                            bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                            drawable.setBounds(bounds);
                            drawable.draw(canvas);
                        }
                    }
                }
                if (wrapBackward) {
                    float start = pathLength2 - 2 * dashInterval;
                    float xPos = dashInterval;
                    do {
                        pathMeasure2.getPosTan(xPos, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                        xPos += dashInterval;
                    } while (xPos <= start);
                }
            } else {
                wrapBackward = false;
                // Between 10% and 90%: drawables spread over the whole track
                float xPos = dashInterval;
                do {
                    pathMeasure2.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos += dashInterval;
                } while (xPos <= pathLength2);
            }
        }
    }

    @Override
    protected void drawSegmentsPath(Canvas canvas) {
        super.drawSegmentsPath(canvas);
        if (tailLength2<=0||stripSpacing == 0) return;
        initPatternTables();
        if (segmentPaths2 == null) {// Prepare reusable paths for segmented drawing (to avoid allocation during onDraw)
            segmentPaths2 = new Path[8];
            for (int i = 0; i < segmentPaths2.length; i++) {
                segmentPaths2[i] = new Path();
            }
        }
        if (tailPath == null) {
            tailPath = new Path();
        }
        if (progress < 0.1f) {
            // First 10% of progress
            wrapBackward = false;
            // Under 10% the anchor is cleared so the next sweep starts from the progress at which
            // it begins.
            startProgress = 0;
            for (int i = 0; i < 8; i++) {
                if (progress > 0.1f - segmentFractions[i]) {
                    float xPos = (progress - (0.1f - segmentFractions[i])) * pathLength2 * segmentLengths[i];
                    if (xPos > pathLength2 - i * stripSpacing) {
                        xPos = pathLength2 - i * stripSpacing;
                        if (!wrapForward) wrapForward = i == 1;
                    }
                    if (!wrapForward || i < 2) {
                        segmentPaths2[i].reset();
                        // Each strip is tailLength2 long and ends at its head; getSegment clamps a
                        // negative start, so a strip grows in from 0.
                        pathMeasure2.getSegment(xPos - tailLength2, xPos, segmentPaths2[i], true);
                        canvas.drawPath(segmentPaths2[i], strokePaint);
                    }
                }
            }
            if (wrapForward) {
                float start = pathLength2 - 2 * stripSpacing;
                float xPos = tailLength2;
                tailPath.reset();
                do {
                    pathMeasure2.getSegment(xPos - tailLength2, xPos, tailPath, true);
                    xPos += stripSpacing;
                } while (xPos <= start);
                canvas.drawPath(tailPath, strokePaint);
            }
        } else if (progress >= 0.9f) {
            wrapForward = false;
            startProgress = 0;
            // Compute effective pattern progress (mirror starting from 0.9f backwards)
            float patternProg = (progress - 0.9f);
            for (int i = 0; i < 8; i++) {
                if (patternProg < segmentFractions[i]) {
                    float xPos = (segmentFractions[i] - patternProg) * pathLength2 * segmentLengths[i];
                    if (xPos > pathLength2 - i * stripSpacing) {
                        xPos = pathLength2 - i * stripSpacing;
                        if (!wrapBackward) wrapBackward = i == 1;
                    } else if (i == 1 && wrapBackward) {
                        wrapBackward = false;
                    }
                    if (!wrapBackward || i < 2) {
                        segmentPaths2[i].reset();
                        pathMeasure2.getSegment(xPos - tailLength2, xPos, segmentPaths2[i], true);
                        canvas.drawPath(segmentPaths2[i], strokePaint);
                    }
                }
            }
            if (wrapBackward) {
                float start = pathLength2 - 2 * stripSpacing;
                float xPos = tailLength2;
                tailPath.reset();
                do {
                    pathMeasure2.getSegment(xPos - tailLength2, xPos, tailPath, true);
                    xPos += stripSpacing;
                } while (xPos <= start);
                canvas.drawPath(tailPath, strokePaint);
            }
        }

        // From 20% to 80% the whole bar is drawn solid.
        if (progress >= 0.2f && progress < 0.8f) {
            startProgress = 0;
            canvas.drawPath(trackPath, strokePaint);
        }  else if (progress >= 0.8f && progress < 0.9f) {
            highlightPath.reset();
            if (startProgress == 0) startProgress = progress;
            // The fill shrinks ten times faster than progress from the moment the anchor was
            // taken; 0.85 against an anchor of 0.8 removes half the track.
            float length = pathLength2 * (progress - startProgress) * segmentLengths[0];

            pathMeasure2.getSegment(0, pathLength2 - length, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
            // Once the sweep covers the track the anchor resets, so a new sweep starts next frame.
            if (length >= pathLength2) startProgress = 0;

            float xPos = tailLength2;
            tailPath.reset();
            do {
                pathMeasure2.getSegment(xPos - tailLength2, xPos, tailPath, true);
                xPos += stripSpacing;
            } while (xPos <= pathLength2);
            canvas.drawPath(tailPath, strokePaint);

        }else if (progress >= 0.1f && progress < 0.9f) {
            highlightPath.reset();
            if (startProgress == 0) startProgress = progress;
            float length = pathLength2 * (progress - startProgress) * segmentLengths[0];
            pathMeasure2.getSegment(0, length, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
            if (length >= pathLength2) startProgress = 0;

            float xPos = tailLength2;
            tailPath.reset();
            do {
                pathMeasure2.getSegment(xPos - tailLength2, xPos, tailPath, true);
                xPos += stripSpacing;
            } while (xPos <= pathLength2);
            canvas.drawPath(tailPath, strokePaint);
        }
    }

    @Override
    protected void drawPointsTinted(Canvas canvas, EdgeDrawable drawable) {
        super.drawPointsTinted(canvas, drawable);
        if (drawable == null) return;
        for (int[] pos : dotPositions) {
            bounds.offsetTo(pos[0], pos[1]);
            drawable.setBounds(bounds);
            drawable.setSpeed(speed);
            drawable.draw(canvas);
        }
    }

    @Override
    protected void drawProgressPath(Canvas canvas, EdgeDrawable drawable) {
        super.drawProgressPath(canvas, drawable);
        if (strokeWidth <= 0 || dashInterval == 0) return;
        if (drawable == null) {
            // Draw the progress arc as a segment of the track path (solid style)
            highlightPath.reset();
            float currentLength = pathLength2 * progress * progressScale;
            pathMeasure2.getSegment(0, currentLength, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
        } else {
            // Animated progress: draw multiple dashes along the path up to current progress
            float start = pathLength2 * progress * progressScale;
            // Below one full lap, drawables run back from the head to just above 0, spaced one
            // interval apart.
            if (start < pathLength2) {
                // Draw from the current position back to the start
                float xPos = start;
                while (xPos > 0) {
                    pathMeasure2.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos -= dashInterval;
                }
            } else {
                // Progress past the end: fill the whole track, shifted by the phase
                float xPos = start % dashInterval;
                do {
                    pathMeasure2.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos += dashInterval;
                } while (xPos < pathLength2);
            }
        }
    }

    @Override
    protected void drawTrailingLight(Canvas canvas, EdgeDrawable drawable) {
        super.drawTrailingLight(canvas, drawable);
        if (strokeWidth <= 0 || dashInterval == 0) return;
        if (progress <= 0.10f) {
            highlightPath.reset();
            // ×10 fills the track over the first 10% of progress.
            pathMeasure2.getSegment(0, pathLength2 * progress * 10, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
        } else if (progress >= 0.88f && progress <= 0.98f) {
            highlightPath.reset();
            // Between 88% and 98% the fill shrinks from full back to empty; at 0.88 it is 0.1·10=1
            // lap, at 0.98 it is 0.
            pathMeasure2.getSegment(0, pathLength2 * (1 - (progress + 0.02f)) * 10, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
        } else if (progress > 0.10f && progress < 0.88f) {
            canvas.drawPath(trackPath, strokePaint);
        }
    }
}
