/*
 * Draws a round thumb sized to the shorter side of its bounds, in a colour that can be changed,
 * with a white centre dot one third of that radius. Alpha and colour filter are both applied to
 * the one paint used for both circles.
 */
package seekbarstyle;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Round seek-bar thumb: a disc of the set colour filling the bounds, with a white centre dot.
 */
public class ThumbDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFFFFFFFF;

    /**
     * invalidateSelf asks the host to redraw, so the new colour shows without any other call.
     */
    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // For bounds of 60×40 the radius is 20, so the disc fits the short side and the dot's
        // radius is about 6.7.
        float radius = Math.min(b.width(), b.height()) / 2f;
        // The previous draw left the paint white after the dot, so the disc colour has to be set
        // again on every draw.
        paint.setColor(color);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius / 3f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
