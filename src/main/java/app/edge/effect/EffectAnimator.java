/*
 * Runs two endless linear rotations on the panel's icons: start creates both animators once, and
 * stop cancels them and sets the icons back upright. clockwiseAnimator doubles as the running
 * flag, so repeated start or stop calls do nothing, and stop before start is harmless.
 */
package app.edge.effect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.res.ViewIds;

/**
 * Spins the two rotation-direction icons of the edge-lighting panel, the clockwise one clockwise
 * and the other one counter-clockwise, so each shows the direction it stands for.
 */
public class EffectAnimator {
    private final Activity activity;
    private final View clockwiseImage;
    private final View counterClockwiseImage;
    private ObjectAnimator clockwiseAnimator;
    private ObjectAnimator counterClockwiseAnimator;

    public EffectAnimator(Activity activity, View root) {
        this.activity = activity;
        this.clockwiseImage = root.findViewById(ViewIds.rotate_clockwise_image);
        this.counterClockwiseImage = root.findViewById(ViewIds.rotate_counter_clockwise_image);
    }

    private static ObjectAnimator spin(View view, float degrees) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, degrees);
        // Each full turn takes 3 s at constant speed. Every repeat restarts at 0°, which looks the
        // same as 360°, so no jump shows.
        animator.setDuration(3000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    public void start() {
        // A finishing activity gets no animation, and a set clockwiseAnimator means both icons are
        // already spinning.
        if (activity.isFinishing() || clockwiseAnimator != null) {
            return;
        }
        clockwiseAnimator = spin(clockwiseImage, 360f);
        counterClockwiseAnimator = spin(counterClockwiseImage, -360f);
    }

    public void stop() {
        if (clockwiseAnimator == null) {
            return;
        }
        clockwiseAnimator.cancel();
        counterClockwiseAnimator.cancel();
        clockwiseAnimator = null;
        counterClockwiseAnimator = null;
        // Cancelling leaves the icons at the angle they had reached, so they are set back to 0°
        // here.
        clockwiseImage.setRotation(0f);
        counterClockwiseImage.setRotation(0f);
    }
}
