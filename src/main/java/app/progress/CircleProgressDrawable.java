/*
 * Draws a stroked ring whose colour is a sweep gradient, centred on the drawable's bounds. The
 * gradient fades from fully transparent to 80% opaque in the stored colour. The shader is rebuilt
 * from that colour only when the bounds change, so setColor must be called before bounds are
 * assigned for the colour to show. draw then only computes the radius.
 */
package app.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;

public class CircleProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public CircleProgressDrawable(int strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        color = 0xffffffff;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by half the stroke keeps the whole stroke inside the bounds: 48×48 bounds with
        // a 4 px stroke give a radius of 24 − 2 = 22.
        float radius = (Math.min(bounds.width(), bounds.height()) / 2f) - (paint.getStrokeWidth() / 2);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The sweep gradient fades to transparent, so the ring is always translucent.
        return PixelFormat.TRANSLUCENT;
    }

    // Sweep from transparent to mostly opaque around the ring.
    @Override
    protected void onBoundsChange(Rect bounds) {
        int startColor = ColorUtils.setAlphaComponent(color, 0);
        int endColor = ColorUtils.setAlphaComponent(color, 204);
        SweepGradient shader = new SweepGradient(bounds.centerX(), bounds.centerY(), startColor, endColor);
        paint.setShader(shader);
    }


}
