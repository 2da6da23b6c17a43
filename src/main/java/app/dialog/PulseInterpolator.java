/*
 * Interpolator that rises linearly to 1 at input 0.5, then falls linearly to -0.5 at input 1.
 */
package app.dialog;

import android.view.animation.Interpolator;

public class PulseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        if (v < 0.5f) {
            return v / 0.5f;
        }
        return (v - 0.5f) / 0.5f * -1.5f + 1.0f;
    }
}
