package app.roundcorner;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of views by clipping them to a rounded outline.
 */
public final class RoundCornerHelper {

    /** Outlines a view as a rectangle of its size with the given corner radius. */
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {
        private final float radius;

        public RoundRectOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }

    private RoundCornerHelper() {
    }

    public static void setRoundCorners(View view, float radius) {
        view.setOutlineProvider(new RoundRectOutlineProvider(radius));
        view.setClipToOutline(true);
    }

    /**
     * The eight radii GradientDrawable and Path take (x and y of each corner, clockwise from the
     * top left) from one radius for all corners, four corner radii, or eight values; null or
     * other lengths give square corners.
     */
    public static float[] expandRadii(float[] radii) {
        float[] result = new float[8];
        if (radii == null) {
            return result;
        }
        for (int i = 0; i < 8; i++) {
            if (radii.length == 1) {
                result[i] = radii[0];
            } else if (radii.length == 4) {
                result[i] = radii[i / 2];
            } else if (radii.length == 8) {
                result[i] = radii[i];
            }
        }
        return result;
    }
}
