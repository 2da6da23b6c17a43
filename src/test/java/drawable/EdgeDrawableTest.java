/*
 * Checks EdgeDrawable under Robolectric's native graphics mode, so drawn pixels can be read back.
 * Its spin speed must wrap into the 0–10000 Drawable level range, and a paint set on it must
 * recolour the sprite inside the bounds.
 */
package drawable;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeDrawableTest {

    @Test
    public void spinAngleWrapsIntoTheLevelRange() {
        EdgeDrawable drawable = new EdgeDrawable();
        // The expected levels fit the angle modulo 360, scaled to 10000: 450 wraps to 90, a
        // quarter turn, giving 2500, and -90 wraps to 270, giving 7500.
        drawable.setSpeed(450f);
        assertEquals(2500, drawable.getLevel());
        drawable.setSpeed(-90f);
        assertEquals(7500, drawable.getLevel());
        drawable.reset();
        assertEquals(0, drawable.getLevel());
    }

    @Test
    public void paintTintsTheSprite() {
        EdgeDrawable drawable = new EdgeDrawable();
        drawable.setDrawable(new ColorDrawable(Color.WHITE));
        // The 10×10 bounds cover only the top-left quarter of the 20×20 bitmap, so (5,5) lies
        // inside the sprite and (15,15) outside it.
        drawable.setBounds(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.draw(canvas);
        assertEquals(Color.WHITE, bitmap.getPixel(5, 5));

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // SRC_IN keeps the white square's coverage but takes the paint's colour, so the inside
        // pixel must turn red.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setPaint(paint);
        drawable.draw(canvas);
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(0, bitmap.getPixel(15, 15));
    }
}
