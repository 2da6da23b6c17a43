/*
 * Shows a drawable that spins endlessly around its centre while the view is attached to a window.
 * onAttachedToWindow builds a fresh rotation from the current duration, interpolator and repeat
 * mode, and onDetachedFromWindow clears it. As a result, changes made through the setters take
 * effect at the next attach, not on the running spin.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CommenProgressView extends AppCompatImageView {

    /**
     * A value of 0 or below selects the platform long animation time.
     */
    private int animationDuration;

    private Interpolator animationInterpolator;

    /**
     * Passed straight to setRepeatMode; with Animation.REVERSE, the rotation swings back instead
     * of looping.
     */
    private int animationRepeatMode;

    /**
     * Delegates to the two-argument constructor so the scale type is still set.
     */
    public CommenProgressView(Context context) {
        this(context, null);
    }

    private Animation createSpinAnimation() {
        // Ending at 359 instead of 360 keeps the last frame from repeating the first when the loop
        // restarts. The pivot is half of the view's own width and height, which is its centre.
        Animation spinAnimation = new RotateAnimation(
                0f,
                359f,
                android.view.animation.Animation.RELATIVE_TO_SELF,
                0.5f,
                android.view.animation.Animation.RELATIVE_TO_SELF,
                0.5f);
        spinAnimation.setDuration(animationDuration > 0 ? animationDuration
                : getResources().getInteger(android.R.integer.config_longAnimTime));
        spinAnimation.setInterpolator(animationInterpolator != null ? animationInterpolator
                : new LinearInterpolator());
        spinAnimation.setFillAfter(false);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(animationRepeatMode);
        return spinAnimation;
    }

    public CommenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // CENTER_INSIDE scales the drawable down to fit the view and never scales it up.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first drops any animation left from an earlier attach, so only one spin runs.
        clearAnimation();
        startAnimation(createSpinAnimation());
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }

    public void setAnimationRepeatMode(int animationRepeatMode) {
        this.animationRepeatMode = animationRepeatMode;
    }

    public void setProgressDrawable(Drawable drawable) {
        // A null drawable is ignored and the current image stays.
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }
}
