/*
 * Builds on DefaultDial, whose draw paints the inherited ring and lit arc and then calls this
 * drawFace. The face is drawn at its fixed position, and only a dot on the ring follows the
 * progress.
 */
package dial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Knob with a ring ringSize away from an unturned face; a dot on the ring marks the progress.
 */
public class RingDial extends DefaultDial {

    public RingDial(Context context, int ringSize, int ringWidth, Drawable startDrawable,
                    int colorStart, int colorEnd, int colorMid) {
        // The plate (endDrawable) is null, so DefaultDial.draw skips it. tipOffset is 0 because
        // the tip dot is drawn on the ring here, not on the face.
        super(context, ringSize, ringWidth, startDrawable, null, 0, colorStart, colorEnd, colorMid);
    }

    @Override
    protected void drawFace(Canvas canvas, boolean enabled) {
        if (startDrawable != null) {
            startDrawable.draw(canvas);
        }
        // For example, progress 50 gives 135 + 135 = 270 degrees: cos 0 and sin -1, so the dot
        // sits straight above the centre.
        double rad = Math.toRadians(angleOf(progress));
        float radius = ringBounds.width() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(enabled ? colorStart : colorEnd);
        // The dot's radius is ringWidth, so it is twice as wide as the ring stroke. It is centred
        // on the ring's centre line.
        canvas.drawCircle(ringBounds.centerX() + (float) (radius * Math.cos(rad)),
                ringBounds.centerY() + (float) (radius * Math.sin(rad)), ringWidth, paint);
    }
}
