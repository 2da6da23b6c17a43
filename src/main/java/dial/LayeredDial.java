package dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Knob with a scale instead of a ring: a mark every 10 degrees of the 270 degree sweep, the marks
 * up to the progress lit, over the plate and under the turned face.
 */
public class LayeredDial extends DefaultDial {

    public LayeredDial(Context context, int ringWidth, Drawable startDrawable, Drawable endDrawable, int tipOffset,
                       int colorStart, int colorEnd, int colorMid) {
        super(context, ringWidth, startDrawable, endDrawable, tipOffset, colorStart, colorEnd, colorMid);
    }

    @Override
    protected void drawRing(Canvas canvas, boolean enabled) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(ringWidth / 3f, 1f));
        float cx = ringBounds.centerX();
        float cy = ringBounds.centerY();
        float outer = ringBounds.width() / 2f + ringWidth / 2f;
        float inner = outer - ringWidth;
        float lit = angleOf(progress);
        for (float angle = START_ANGLE; angle <= START_ANGLE + SWEEP_ANGLE; angle += 10f) {
            paint.setColor(enabled && angle <= lit ? colorMid : colorEnd);
            double rad = Math.toRadians(angle);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
        }
    }
}
