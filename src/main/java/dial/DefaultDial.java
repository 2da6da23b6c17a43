package dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenlelor.library.view.rotate.RotateController;

/**
 * Knob drawn as a plate (endDrawable), a 270 degree ring whose lit part shows the progress, and
 * the knob face (startDrawable) turned to the progress with a tip dot tipOffset inside its edge.
 * Progress 0 points down-left (135 degrees, clockwise from 3 o'clock), 50 straight up, 100
 * down-right.
 */
public class DefaultDial extends RotateController {
    protected static final float START_ANGLE = 135f;
    protected static final float SWEEP_ANGLE = 270f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Centre line of the ring. */
    protected final RectF ringBounds = new RectF();
    protected final RectF faceBounds = new RectF();

    public DefaultDial(Context context, int ringWidth, Drawable startDrawable, Drawable endDrawable, int tipOffset,
                       int colorStart, int colorEnd, int colorMid) {
        this(context, 0, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
    }

    protected DefaultDial(Context context, int ringSize, int ringWidth, Drawable startDrawable, Drawable endDrawable,
                          int tipOffset, int colorStart, int colorEnd, int colorMid) {
        super(context, ringSize, ringWidth, startDrawable, endDrawable, colorStart, colorEnd, colorMid, tipOffset);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Angle on the canvas of a progress 0..100. */
    protected float angleOf(int progress) {
        return START_ANGLE + SWEEP_ANGLE * progress / 100f;
    }

    /** Right to left (darkMode holds the layout direction) the dial is drawn mirrored, as the turn is reversed. */
    @Override
    public void draw(Canvas canvas, boolean enabled) {
        canvas.save();
        if (darkMode) {
            canvas.scale(-1f, 1f, bounds.exactCenterX(), bounds.exactCenterY());
        }
        if (endDrawable != null) {
            endDrawable.draw(canvas);
        }
        drawRing(canvas, enabled);
        drawFace(canvas, enabled);
        canvas.restore();
    }

    protected void drawRing(Canvas canvas, boolean enabled) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(colorEnd);
        canvas.drawArc(ringBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        if (enabled && progress > 0) {
            paint.setColor(colorMid);
            canvas.drawArc(ringBounds, START_ANGLE, angleOf(progress) - START_ANGLE, false, paint);
        }
    }

    /** The face is turned so that it stands upright at progress 50. */
    protected void drawFace(Canvas canvas, boolean enabled) {
        float angle = angleOf(progress);
        if (startDrawable != null) {
            canvas.save();
            canvas.rotate(angle - 270f, faceBounds.centerX(), faceBounds.centerY());
            startDrawable.draw(canvas);
            canvas.restore();
        }
        float dotRadius = Math.max(ringWidth / 2f, 2f);
        float distance = faceBounds.width() / 2f - tipOffset - dotRadius;
        double rad = Math.toRadians(angle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(enabled ? colorMid : colorStart);
        canvas.drawCircle(faceBounds.centerX() + (float) (distance * Math.cos(rad)),
                faceBounds.centerY() + (float) (distance * Math.sin(rad)), dotRadius, paint);
    }

    /** Square: the smaller of the offered sizes, or the face's own size plus ring and padding. */
    @Override
    public int[] measure(int widthMeasureSpec, int heightMeasureSpec, int widthMeasured, int heightMeasured,
                         int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        int face = startDrawable != null ? Math.max(startDrawable.getIntrinsicWidth(), 0) : 0;
        int wanted = face + 2 * (ringWidth + ringSize) + Math.max(paddingLeft + paddingRight, paddingTop + paddingBottom);
        int width = View.resolveSize(wanted, widthMeasureSpec);
        int height = View.resolveSize(wanted, heightMeasureSpec);
        int size = Math.min(width, height);
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        return new int[]{spec, spec};
    }

    /** bounds becomes the largest centred square inside the padding; the touch code turns around its centre. */
    @Override
    public void onSizeChanged(int w, int h, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        int width = w - paddingLeft - paddingRight;
        int height = h - paddingTop - paddingBottom;
        int size = Math.max(Math.min(width, height), 0);
        int left = paddingLeft + (width - size) / 2;
        int top = paddingTop + (height - size) / 2;
        bounds.set(left, top, left + size, top + size);
        ringBounds.set(bounds);
        ringBounds.inset(ringWidth / 2f, ringWidth / 2f);
        faceBounds.set(bounds);
        faceBounds.inset(2 * ringWidth + ringSize, 2 * ringWidth + ringSize);
        if (endDrawable != null) {
            endDrawable.setBounds(bounds);
        }
        if (startDrawable != null) {
            startDrawable.setBounds((int) faceBounds.left, (int) faceBounds.top, (int) faceBounds.right, (int) faceBounds.bottom);
        }
    }
}
