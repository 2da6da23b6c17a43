package seekbarcore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarstyle.ThumbDrawable;

/**
 * Lays out and draws a vertical band SeekBar. Progress 0..max runs bottom to top over the track
 * and stands for a band level of -15..+15 dB; the thumb and the progress snap to whole dB steps.
 * The theme renderers (seekbarstyle.Theme01Style...) set the colours.
 */
public class SeekBarRenderer {
    /** Whole dB steps between the bottom (-15 dB) and the top (+15 dB) of the track. */
    protected static final int STEPS = 30;

    /** Area that starts a drag; SeekBar checks only its vertical extent. */
    public final RectF touchBounds = new RectF();
    public final RectF trackBounds = new RectF();
    public boolean dragging;

    protected final Context context;
    protected final SeekBar seekBar;
    protected final RectF backgroundBounds = new RectF();
    protected final RectF progressBounds = new RectF();
    protected final RectF thumbBounds = new RectF();
    protected final PointF labelPoint = new PointF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ThumbDrawable thumb = new ThumbDrawable();

    protected int accentColor = 0xFF00D21E;
    protected int thumbColor = 0xFF00D21E;
    protected int trackColor = 0x33FFFFFF;
    /** 0 draws no background. */
    protected int backgroundColor;
    protected int disabledColor = 0xFF6D6D6D;
    protected int textColor = 0xFFFFFFFF;
    protected boolean showTicks = true;

    private int progress;
    private int max = 1000;
    private int lastStep = Integer.MIN_VALUE;
    private boolean snapped;

    public SeekBarRenderer(Context context, SeekBar seekBar) {
        this.context = context;
        this.seekBar = seekBar;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Takes the bar's progress; the first call also sets the step later changes are compared with. */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        if (lastStep == Integer.MIN_VALUE) {
            lastStep = stepOf(progress);
        }
    }

    /** Called after each change of progress: the change is snapped when it reached another dB step. */
    public void onProgressChanged(int progress, int max) {
        setProgress(progress, max);
        int step = stepOf(progress);
        snapped = step != lastStep;
        lastStep = step;
    }

    public boolean isSnapped() {
        return snapped;
    }

    /** Step 0..STEPS nearest to the progress. */
    protected int stepOf(int progress) {
        return max <= 0 ? 0 : Math.round(progress * (float) STEPS / max);
    }

    /** y of a progress value on the track: max at the top, 0 at the bottom. */
    protected float positionOf(float value) {
        return max <= 0 ? trackBounds.bottom : trackBounds.bottom - trackBounds.height() * value / max;
    }

    /** y where the thumb sits: the position of the dB step nearest to the progress. */
    protected float snappedPosition() {
        return positionOf(stepOf(progress) * (float) max / STEPS);
    }

    public String getNumberText() {
        return getLabel(progress);
    }

    /** The band level of a progress value in whole dB, for example "+3dB", "0dB" or "-12dB". */
    public String getLabel(int progress) {
        int db = stepOf(progress) - STEPS / 2;
        return (db > 0 ? "+" : "") + db + "dB";
    }

    public void layoutBackground(SeekBarLayout layout) {
        backgroundBounds.set(layout.getPaddingLeft(), layout.getPaddingTop(),
                layout.getWidth() - layout.getPaddingRight(), layout.getHeight() - layout.getPaddingBottom());
    }

    /** The track is centred and inset at both ends by half a thumb, so the thumb stays inside the view. */
    public void layoutTrack(SeekBarLayout layout) {
        float centerX = layout.getPaddingLeft() + (layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight()) / 2f;
        float halfTrack = seekBar.getProgressWidth() / 2f;
        float halfThumb = seekBar.getThumbWidth() / 2f;
        trackBounds.set(centerX - halfTrack, layout.getPaddingTop() + halfThumb,
                centerX + halfTrack, layout.getHeight() - layout.getPaddingBottom() - halfThumb);
        touchBounds.set(layout.getPaddingLeft(), layout.getPaddingTop(),
                layout.getWidth() - layout.getPaddingRight(), layout.getHeight() - layout.getPaddingBottom());
    }

    public void layoutProgress(SeekBarLayout layout) {
        progressBounds.set(trackBounds.left, snappedPosition(), trackBounds.right, trackBounds.bottom);
    }

    public void layoutThumb(SeekBarLayout layout) {
        float halfThumb = seekBar.getThumbWidth() / 2f;
        float y = snappedPosition();
        thumbBounds.set(trackBounds.centerX() - halfThumb, y - halfThumb, trackBounds.centerX() + halfThumb, y + halfThumb);
    }

    /** The label sits above the thumb, but never above the top of the view. */
    public void layoutLabel(SeekBarLayout layout) {
        labelPoint.set(thumbBounds.centerX(), Math.max(thumbBounds.top - textPaint.descent(), -textPaint.ascent()));
    }

    public void drawBackground(Canvas canvas) {
        if (backgroundColor != 0) {
            float radius = backgroundBounds.width() / 2f;
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(backgroundBounds, radius, radius, paint);
        }
    }

    public void drawTrack(Canvas canvas) {
        float radius = trackBounds.width() / 2f;
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackBounds, radius, radius, paint);
    }

    public void drawProgress(Canvas canvas) {
        float radius = progressBounds.width() / 2f;
        paint.setColor(seekBar.isEnabled() ? accentColor : disabledColor);
        canvas.drawRoundRect(progressBounds, radius, radius, paint);
    }

    /** A mark left of the track every 5 dB. */
    public void drawTicks(Canvas canvas) {
        if (!showTicks) {
            return;
        }
        paint.setColor(trackColor);
        float width = trackBounds.width();
        for (int step = 0; step <= STEPS; step += 5) {
            float y = positionOf(step * (float) max / STEPS);
            canvas.drawRect(trackBounds.left - 2 * width, y - 1, trackBounds.left - width, y + 1, paint);
        }
    }

    public void drawThumbShadow(Canvas canvas) {
        if (dragging && seekBar.isEnabled()) {
            paint.setColor(accentColor & 0x40FFFFFF);
            canvas.drawCircle(thumbBounds.centerX(), thumbBounds.centerY(), thumbBounds.width() * 0.75f, paint);
        }
    }

    public void drawThumb(Canvas canvas) {
        thumb.setColor(seekBar.isEnabled() ? thumbColor : disabledColor);
        thumb.setBounds((int) thumbBounds.left, (int) thumbBounds.top, (int) thumbBounds.right, (int) thumbBounds.bottom);
        thumb.draw(canvas);
    }

    /** The level is written above the thumb while it is dragged. */
    public void drawLabel(Canvas canvas) {
        if (dragging) {
            textPaint.setColor(textColor);
            canvas.drawText(getNumberText(), labelPoint.x, labelPoint.y, textPaint);
        }
    }

    /** The 0 dB line across the track, over the progress. */
    public void drawForeground(Canvas canvas) {
        float y = positionOf(max / 2f);
        paint.setColor(textColor & 0x80FFFFFF);
        canvas.drawRect(trackBounds.left, y - 1, trackBounds.right, y + 1, paint);
    }
}
