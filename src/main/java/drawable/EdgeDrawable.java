package drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.RotateDrawable;

/**
 * Decoration sprite of the edge lighting: the wrapped drawable is turned by the spin angle given to
 * setSpeed and, when a paint is set, coloured with that paint (the gradient paint, SRC_IN) so it
 * takes the gradient colour where its own pixels are.
 */
public class EdgeDrawable extends RotateDrawable {
    private Paint paint;

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /** Spin angle in degrees; RotateDrawable turns 0..360 over the level range 0..10000. */
    public void setSpeed(float degrees) {
        float angle = degrees % 360f;
        if (angle < 0) {
            angle += 360f;
        }
        setLevel((int) (angle / 360f * 10000f));
    }

    public void reset() {
        setLevel(0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (paint == null) {
            super.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        int save = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, null);
        super.draw(canvas);
        canvas.drawRect(bounds, paint);
        canvas.restoreToCount(save);
    }
}
