/*
 * Draws a small rounded capsule, the track, inside the view on top of whatever the base drawer
 * paints, and animates drawables, dashes, strips or a solid fill along its perimeter according to
 * progress. updateStrokeMetrics sizes and places the capsule from the LineSpec config and the
 * borderWidth side. buildPath then builds trackPath, measures it and derives the dot, dash and
 * strip spacings through addDotPositions, so it must run before any draw method. Every draw
 * override calls its super method first and then paints on trackMeasure. The wrap flags and
 * startProgress carry state between frames, and resetFlags clears them.
 */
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

public class DashIndicator extends BaseShapeDrawer {

    /**
     * startProgress holds the progress at which the current grow or shrink fill in
     * drawSegmentsPath began, with 0 meaning not yet latched. progressScale is pathLength over
     * trackLength, so trackLength * progress * progressScale equals pathLength * progress: the
     * capsule advances the same distance per unit of progress as the outline.
     */
    private float startProgress, progressScale = 1f;
    // Additional members for multi-stage animation in segmented/dot modes
    private boolean wrapForward = false;
    /**
     * Together with wrapForward, latched while moving item 1 is pinned at its end stop, forward in
     * the first 10% of progress or backward in the last 10%. While set, only items 0 and 1 move
     * and the rest of the track is filled statically. Both persist across frames and are cleared
     * by resetFlags, at the latest when progress reaches the opposite end band.
     */
    private boolean wrapBackward = false;
    // Tables for pattern resolution and scaling
    private float[] segmentFractions; // Precomputed fraction thresholds for forward/reverse progress
    private int[] segmentLengths;       // Precomputed length multipliers for each pattern (2^i * 10)
    /**
     * Capsule dimensions set in updateStrokeMetrics. Half of dotWidth becomes cornerRadius, and
     * borderWidth decides whether dotHeight runs across or down.
     */
    private float dotHeight,dotWidth;
    private final Path trackPath = new Path(); // Path used for track outline (solid path and dot center path)
    private final Path highlightPath = new Path(); // Path for partial progress fill (for solid and segments modes)
    private final List<int[]> dotPositions = new ArrayList<>(); // Positions for dots (when using dot pattern)
    private Path[] stripPaths; // Reusable paths for segmented pattern (to avoid allocation per frame)
    private Path tailPath; // Reusable path for the repeated strip segments
    private float trackDashOn, trackDashOff; // Dash on/off lengths for the dashed mode without a drawable
    private float dashInterval,stripSpacing,stripLength; // Drawable spacing, strip spacing and strip length
    private final PathMeasure trackMeasure = new PathMeasure();
    /**
     * Set in updateStrokeMetrics: the capsule's centre in view coordinates and its corner radius.
     */
    private float cornerRadius,trackCenterX,trackCenterY;
    /**
     * Perimeter of trackPath, measured in buildPath. Every spacing and draw position is a distance
     * along it, so it must be set before addDotPositions and the draw methods run.
     */
    private float trackLength;

    /** Initialize pre-computed tables for pattern resolution if not already done. */
    private void initPatternTables() {
        // Built once, on first use by the segmented and bidirectional modes. Item i moves during
        // the last segmentFractions[i] of a 10% progress band, and multiplying by
        // segmentLengths[i] makes it cover the whole track in that window: 10 spans 0.1 of
        // progress, 20 spans 0.05.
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

    /**
     * Derives dashInterval, the dash on/off pair and stripSpacing from gap, the stroke width. Each
     * is stretched so that a whole number of periods fills trackLength exactly. It then records a
     * drawable position at every dashInterval. With gap 0 or less nothing is recomputed and the
     * list stays empty.
     */
    private void addDotPositions(List<int[]> dotPositions, float gap) {
        if (gap <= 0) return;
        float dotOffset = gap / 2f;
        int dotCount;
        float azi = gap * 2f;
        float step, leftover, dotDistance;
        // Track length the patterns are spread over
        dotDistance = trackLength;
        // Dot spacing starts at twice the gap
        step = azi;
        // Example: trackLength 100 and gap 6 give a step of 12, a leftover of 4 and 8 steps, so
        // dashInterval = 12 + 4/8 = 12.5, and 8 intervals span exactly 100.
        leftover = dotDistance % step;
        // Number of full dots that fit evenly
        dotCount = (int) (dotDistance / step);
        // Adjust step to include remainder (evenly spreads extra length across dot spacing)
        dashInterval = step + leftover / (float) dotCount;

        // Dash pattern: on/off lengths with the remainder shared out
        float dashPeriod = gap + azi;
        // Same example: a period of 18 fits 5 times with 10 left over. The per-period share of 2
        // is split so a third (0.67) goes to the dash and two thirds to the gap, giving 6.67 on
        // and 13.33 off. That 20-long period fits 5 times exactly.
        leftover = dotDistance % dashPeriod;
        dotCount = (int) (dotDistance / dashPeriod);
        float dashExtra = leftover / (float) dotCount / 3f;
        trackDashOn = gap + dashExtra;
        trackDashOff = dashExtra * 2f + azi;

        // Strip pattern: strips four gaps long
        stripLength = gap * 4f;
        // Same example: strips 24 long with a step of 36 fit twice with 28 over, so stripSpacing =
        // 36 + 14 = 50.
        step = stripLength + azi;
        leftover = dotDistance % step;
        dotCount = (int) (dotDistance / step);
        stripSpacing = step + leftover / (float) dotCount;

        // Positions are truncated to ints and shifted up and left by half a gap. The do-while
        // records at least one. In the example they run 0, 12.5, 25 up to 100, so the first and
        // last fall on the same point of the closed track.
        float[] pos = new float[2];
        float xPos = 0f;
        do {
            trackMeasure.getPosTan(xPos, pos, null);
            dotPositions.add(new int[]{(int) (pos[0] - dotOffset), (int) (pos[1] - dotOffset)});
            xPos += dashInterval;
        } while (xPos <= trackLength);
    }



    /**
     * Also clears the wrap latches and startProgress, so a restarted animation does not resume
     * mid-wrap or mid-fill.
     */
    @Override
    protected void resetFlags() {
        super.resetFlags();
        wrapForward = false;
        wrapBackward = false;
        startProgress = 0;
    }

    @Override
    protected void buildPath(RectF rect) {
        super.buildPath(rect);
        trackPath.reset();
        float[] radii = new float[8];
        // All eight corner radii equal half of dotWidth.
        Arrays.fill(radii, cornerRadius);
        // Cases 0 and 2 lay the capsule horizontally, dotHeight wide and dotWidth tall; the other
        // sides stand it upright. In case 3 the initial left edge is discarded by offsetTo, so
        // every case is centred on trackCenterX and trackCenterY.
        switch (borderWidth) {
            case 0, 2 -> {
                RectF rectF = new RectF(0, 0, dotHeight, dotWidth);
                rectF.offsetTo(trackCenterX - dotHeight / 2f, trackCenterY - dotWidth / 2f);
                trackPath.addRoundRect(rectF, radii, Path.Direction.CW);
            }
            case 3 -> {
                RectF rectF = new RectF(rect.right - dotWidth, 0, rect.right, dotHeight);
                rectF.offsetTo(trackCenterX - dotWidth / 2f, trackCenterY - dotHeight / 2f);
                trackPath.addRoundRect(rectF, radii, Path.Direction.CW);
            }
            default -> {
                RectF rectF = new RectF(0, 0, dotWidth, dotHeight);
                rectF.offsetTo(trackCenterX - dotWidth / 2f, trackCenterY - dotHeight / 2f);
                trackPath.addRoundRect(rectF, radii, Path.Direction.CW);
            }
        }
        dotPositions.clear();
        trackMeasure.setPath(trackPath, false);
        trackLength = trackMeasure.getLength();
        // Ratio of outline length to capsule perimeter. Multiplying track distances by it keeps
        // the capsule in step with the outline.
        progressScale = pathLength / trackLength;
        // The stroke width serves as the gap, so dots, dashes and strips scale with the stroke.
        addDotPositions(dotPositions, strokeWidth);
    }

    @Override
    protected void updateStrokeMetrics(Context context) {
        super.updateStrokeMetrics(context);
        // dotWidth is interpolated by its config fraction between the stroke width, capped at a
        // third of the shorter side, and that third. dotHeight is interpolated between dotWidth,
        // capped at two thirds, and two thirds.
        float arcHeight = Math.min(width, height) / 3f;
        dotWidth = InterpolationUtil.lerp(
                Math.min(strokeWidth, arcHeight),
                arcHeight,
                ((LineSpec) config).getHoleCapsuleWidth());
        arcHeight = Math.min(width, height) * 2 / 3f;
        dotHeight = InterpolationUtil.lerp(
                Math.min(dotWidth, arcHeight),
                arcHeight,
                ((LineSpec) config).getHoleCapsuleHeight());
        // Case 3 swaps the two centre fractions and mirrors X as |x - width|. The default case
        // swaps them and mirrors Y instead. For example, an interpolated x of 20 in a 200-wide
        // view becomes 180. Cases 0 and 2 use the fractions as given.
        switch (borderWidth) {
            case 3 -> {
                float top = halfStroke, bottom = height - halfStroke;
                float left = halfStroke, right = width - halfStroke;
                trackCenterY = InterpolationUtil.lerp(top, bottom, ((LineSpec) config).getHoleCapsuleCenterX());
                trackCenterX = Math.abs(InterpolationUtil.lerp(left, right, ((LineSpec) config).getHoleCapsuleCenterY()) - width);
            }
            case 0, 2 -> {
                float left = halfStroke, right = width - halfStroke;
                trackCenterX = InterpolationUtil.lerp(left, right, ((LineSpec) config).getHoleCapsuleCenterX());
                float top = halfStroke, bottom = height - halfStroke;
                trackCenterY = InterpolationUtil.lerp(top, bottom, ((LineSpec) config).getHoleCapsuleCenterY());
            }
            default -> {
                float top = halfStroke, bottom = height - halfStroke;
                float left = halfStroke, right = width - halfStroke;
                trackCenterY = Math.abs(InterpolationUtil.lerp(top, bottom, ((LineSpec) config).getHoleCapsuleCenterX()) - height);
                trackCenterX = InterpolationUtil.lerp(left, right, ((LineSpec) config).getHoleCapsuleCenterY());
            }
        }
        cornerRadius = dotWidth / 2f;
    }

    @Override
    protected void drawPointsWithDrawable(Canvas canvas, EdgeDrawable drawable) {
        // Only the position of bounds is changed here; each drawable is drawn at a position
        // precomputed by addDotPositions.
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
        // Skipped when there is no stroke or when no interval has been derived yet.
        if (strokeWidth <= 0 || dashInterval == 0) return;
        // Without a drawable, the phase is the negated progressed distance, so the dash pattern
        // advances along the track as progress grows.
        if (drawable == null) {
            // Update dash effect phase to simulate moving dashes
            strokePaint.setPathEffect(new DashPathEffect(new float[]{trackDashOn, trackDashOff}, -trackLength * progressScale * progress));
            canvas.drawPath(trackPath, strokePaint);
        } else {
            // Draw drawables along the track, shifted by the current progress
            float start = trackLength * progress * progressScale;
            // Only the phase within one interval matters. For example, start 30 with interval 12.5
            // places drawables at 5, 17.5 and so on, below trackLength.
            float xPos = start % dashInterval;
            do {
                trackMeasure.getPosTan(xPos, posTan, null);
                bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                drawable.setBounds(bounds);
                drawable.draw(canvas);
                xPos += dashInterval;
            } while (xPos < trackLength);
        }
    }

    @Override
    protected void drawBidirectional(Canvas canvas, EdgeDrawable drawable) {
        super.drawBidirectional(canvas, drawable);
        // Requires a drawable as well as a stroke and an interval; otherwise only the base drawing
        // remains.
        if (strokeWidth <= 0 || dashInterval == 0 || drawable == null) return;
        initPatternTables();
        // First 10%: item i enters when progress passes 0.1 - segmentFractions[i] and runs from 0
        // to trackLength by 0.1, with later items moving faster. For example, item 1 enters at
        // 0.05 and at 0.08 sits at 0.03 * 20 = 0.6 of the track. Each item is held at trackLength
        // - i * dashInterval, so arrivals stack one interval apart back from the end.
        if (progress < 0.1f) {
            wrapBackward = false;
            // First 10% of progress
            for (int i = 0; i < 8; i++) {
                if (progress > 0.1f - segmentFractions[i]) {
                    float xPos = (progress - (0.1f - segmentFractions[i])) * trackLength * segmentLengths[i];
                    if (xPos > trackLength - i * dashInterval) {
                        xPos = trackLength - i * dashInterval;
                        // Latches once item 1 reaches its stop. Other items assign false, which
                        // leaves an unset flag unset and never clears a set one.
                        if (!wrapForward) wrapForward = i == 1;
                    }
                    if (!wrapForward || i < 2) {
                        trackMeasure.getPosTan(xPos, posTan, null);
                        bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                        drawable.setBounds(bounds);
                        drawable.draw(canvas);
                    }
                }
            }
            // Once latched, the static fill runs from dashInterval to two intervals short of the
            // end, where items 1 and 0 sit.
            if (wrapForward) {
                float start = trackLength - 2 * dashInterval;
                float xPos = dashInterval;
                do {
                    trackMeasure.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos += dashInterval;
                } while (xPos <= start);
            }
        } else {
            wrapForward = false;
            // The last 10% mirrors the start. At 0.9 every item sits at its end stop, then item i
            // slides back to 0 as progress - 0.9 approaches segmentFractions[i], so items with
            // larger i leave first.
            if (progress >= 0.9f) {
                // Compute effective pattern progress (mirror starting from 0.9f backwards)
                float patternProg = (progress - 0.9f);
                for (int i = 0; i < 8; i++) {
                    if (patternProg < segmentFractions[i]) {
                        float xPos = (segmentFractions[i] - patternProg) * trackLength * segmentLengths[i];
                        if (xPos > trackLength - i * dashInterval) {
                            xPos = trackLength - i * dashInterval;
                            if (!wrapBackward) wrapBackward = i == 1;
                        } else if (i == 1 && wrapBackward) {
                            wrapBackward = false;
                        }
                        if (!wrapBackward || i < 2) {
                            trackMeasure.getPosTan(xPos, posTan, null);
                            bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                            drawable.setBounds(bounds);
                            drawable.draw(canvas);
                        }
                    }
                }
                if (wrapBackward) {
                    float start = trackLength - 2 * dashInterval;
                    float xPos = dashInterval;
                    do {
                        trackMeasure.getPosTan(xPos, posTan, null);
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
                    trackMeasure.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos += dashInterval;
                } while (xPos <= trackLength);
            }
        }
    }

    @Override
    protected void drawSegmentsPath(Canvas canvas) {
        super.drawSegmentsPath(canvas);
        // Needs a positive strip length and a strip spacing derived by addDotPositions.
        if (stripLength<=0||stripSpacing == 0) return;
        initPatternTables();
        if (stripPaths == null) {// Prepare reusable paths for segmented drawing (to avoid allocation during onDraw)
            stripPaths = new Path[8];
            for (int i = 0; i < stripPaths.length; i++) {
                stripPaths[i] = new Path();
            }
        }
        if (tailPath == null) {
            tailPath = new Path();
        }
        // Uses the same schedule as drawBidirectional, but each item is a strip that ends at its
        // position, with stops spaced by stripSpacing. startProgress is zeroed so the later fill
        // band latches afresh.
        if (progress < 0.1f) {
            // First 10% of progress
            wrapBackward = false;
            startProgress = 0;
            for (int i = 0; i < 8; i++) {
                if (progress > 0.1f - segmentFractions[i]) {
                    float xPos = (progress - (0.1f - segmentFractions[i])) * trackLength * segmentLengths[i];
                    if (xPos > trackLength - i * stripSpacing) {
                        xPos = trackLength - i * stripSpacing;
                        if (!wrapForward) wrapForward = i == 1;
                    }
                    if (!wrapForward || i < 2) {
                        stripPaths[i].reset();
                        // Each strip is stripLength long and ends at its head; getSegment clamps a
                        // negative start, so a strip grows in from 0.
                        trackMeasure.getSegment(xPos - stripLength, xPos, stripPaths[i], true);
                        canvas.drawPath(stripPaths[i], strokePaint);
                    }
                }
            }
            // The static fill gathers strips from stripLength up to two spacings short of the end
            // into one path and draws it once.
            if (wrapForward) {
                float start = trackLength - 2 * stripSpacing;
                float xPos = stripLength;
                tailPath.reset();
                do {
                    trackMeasure.getSegment(xPos - stripLength, xPos, tailPath, true);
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
                    float xPos = (segmentFractions[i] - patternProg) * trackLength * segmentLengths[i];
                    if (xPos > trackLength - i * stripSpacing) {
                        xPos = trackLength - i * stripSpacing;
                        if (!wrapBackward) wrapBackward = i == 1;
                    } else if (i == 1 && wrapBackward) {
                        wrapBackward = false;
                    }
                    if (!wrapBackward || i < 2) {
                        stripPaths[i].reset();
                        trackMeasure.getSegment(xPos - stripLength, xPos, stripPaths[i], true);
                        canvas.drawPath(stripPaths[i], strokePaint);
                    }
                }
            }
            if (wrapBackward) {
                float start = trackLength - 2 * stripSpacing;
                float xPos = stripLength;
                tailPath.reset();
                do {
                    trackMeasure.getSegment(xPos - stripLength, xPos, tailPath, true);
                    xPos += stripSpacing;
                } while (xPos <= start);
                canvas.drawPath(tailPath, strokePaint);
            }
        }

        // After the moving strips come the middle bands: from 0.1 to 0.2 a solid segment grows
        // from 0, from 0.2 to 0.8 the whole track is shown, and from 0.8 to 0.9 the solid part
        // shrinks from the end. The grow and shrink bands also overlay the full row of static
        // strips.
        if (progress >= 0.2f && progress < 0.8f) {
            startProgress = 0;
            canvas.drawPath(trackPath, strokePaint);
        }  else if (progress >= 0.8f && progress < 0.9f) {
            highlightPath.reset();
            // startProgress latches the first progress seen in the band. Since segmentLengths[0]
            // is 10, the length changes by a whole track over 0.1 of progress. For example,
            // latched at 0.8, progress 0.85 gives 0.5 of the track, so only the first half stays
            // drawn.
            if (startProgress == 0) startProgress = progress;
            float length = trackLength * (progress - startProgress) * segmentLengths[0];

            trackMeasure.getSegment(0, trackLength - length, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
            // Once the whole length is used up, startProgress is cleared, so the next frame in the
            // band latches again and the cycle restarts.
            if (length >= trackLength) startProgress = 0;

            float xPos = stripLength;
            tailPath.reset();
            do {
                trackMeasure.getSegment(xPos - stripLength, xPos, tailPath, true);
                xPos += stripSpacing;
            } while (xPos <= trackLength);
            canvas.drawPath(tailPath, strokePaint);

        }else if (progress >= 0.1f && progress < 0.9f) {
            highlightPath.reset();
            // For example, latched at 0.1, progress 0.15 gives a length of 0.5 of the track, which
            // draws the first half.
            if (startProgress == 0) startProgress = progress;
            float length = trackLength * (progress - startProgress) * segmentLengths[0];
            trackMeasure.getSegment(0, length, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
            if (length >= trackLength) startProgress = 0;

            float xPos = stripLength;
            tailPath.reset();
            do {
                trackMeasure.getSegment(xPos - stripLength, xPos, tailPath, true);
                xPos += stripSpacing;
            } while (xPos <= trackLength);
            canvas.drawPath(tailPath, strokePaint);
        }
    }

    @Override
    protected void drawPointsTinted(Canvas canvas, EdgeDrawable drawable) {
        // Places drawables the same way as drawPointsWithDrawable, but gives each one the current
        // speed before drawing.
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
        // Without a drawable the filled length equals pathLength * progress, so the capsule is
        // full once progress reaches trackLength / pathLength.
        if (drawable == null) {
            // Draw the progress arc as a segment of the track path (solid style)
            highlightPath.reset();
            float currentLength = trackLength * progress * progressScale;
            trackMeasure.getSegment(0, currentLength, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
        } else {
            // Animated progress: draw multiple dashes along the path up to current progress
            float start = trackLength * progress * progressScale;
            // Before the end, drawables step backward from the head one interval at a time while
            // the distance stays positive. Past the end, the whole track is filled, shifted by the
            // phase within one interval.
            if (start < trackLength) {
                // Draw from the current position back to the start
                float xPos = start;
                while (xPos > 0) {
                    trackMeasure.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos -= dashInterval;
                }
            } else {
                // Progress past the end: fill the whole track, shifted by the phase
                float xPos = start % dashInterval;
                do {
                    trackMeasure.getPosTan(xPos, posTan, null);
                    bounds.offsetTo((int) (posTan[0] - halfStroke), (int) (posTan[1] - halfStroke));
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    xPos += dashInterval;
                } while (xPos < trackLength);
            }
        }
    }

    @Override
    protected void drawTrailingLight(Canvas canvas, EdgeDrawable drawable) {
        super.drawTrailingLight(canvas, drawable);
        if (strokeWidth <= 0 || dashInterval == 0) return;
        // The segment grows from 0 to the full track over the first 10% of progress and shows the
        // whole track until 0.88. It then shrinks: (1 - (p + 0.02)) * 10 is 1 at 0.88 and 0 at
        // 0.98. Above 0.98 only the base drawing remains.
        if (progress <= 0.10f) {
            highlightPath.reset();
            trackMeasure.getSegment(0, trackLength * progress * 10, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
        } else if (progress >= 0.88f && progress <= 0.98f) {
            highlightPath.reset();
            trackMeasure.getSegment(0, trackLength * (1 - (progress + 0.02f)) * 10, highlightPath, true);
            canvas.drawPath(highlightPath, strokePaint);
        } else if (progress > 0.10f && progress < 0.88f) {
            canvas.drawPath(trackPath, strokePaint);
        }
    }
}
