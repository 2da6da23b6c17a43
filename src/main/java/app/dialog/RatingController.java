/*
 * Animates a row of tapped-choice views and reports which one the user taps. The constructor finds
 * the view tagged "rate" in each direct child, numbers it with a starIndex tag, listens for its
 * clicks and posts a StarRunnable for it, each 100 ms after the last. Each runnable plays a scale
 * animation that keeps the view selected while it runs, and when the view tagged 4 finishes, an
 * endless pulse starts on ratingView. The shared clicked flag stops all of this once any star is
 * tapped; onClick then selects stars up to the tapped one and notifies the listener.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

import app.ads.ViewIds;
import app.util.AnimationEndAdapter;
import app.util.ColorUtil;
import app.util.ViewUtils;

public class RatingController implements View.OnClickListener {
    private OnRateListener listener;
    /**
     * Set by the first click and never reset; StarRunnable and StarAnimListener test it, so
     * pending intro animations neither start nor change selection afterwards.
     */
    boolean clicked;
    /**
     * Stays -1 until a click, then holds the index read from the clicked view's tag.
     */
    private int selected = -1;
    /**
     * Stars in discovery order, so a star's list position equals the starIndex tag it was given.
     */
    private final List stars = new ArrayList(5);
    View ratingView;

    public interface OnRateListener {
        void onRate(int i);
    }

    /**
     * Scales to 80% around the view's own centre and back, repeating with no end and reversing
     * each pass, 300 ms per pass; it keeps running on ratingView until onClick clears it.
     */
    final Animation createPulseAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setRepeatMode(2);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        return scaleAnimation;
    }

    /**
     * Returns the 0-based index stored by the constructor, or -1 for a view without an Integer
     * tag; onClick passes that -1 on, which deselects every star.
     */
    final int getStarIndex(View view) {
        Object tag = view.getTag(ViewIds.starIndex);
        if (tag instanceof Integer) {
            return ((Integer) tag).intValue();
        }
        return -1;
    }

    /**
     * The delay counts from posting, and the runnable checks clicked only when it runs, so a tap
     * before then cancels its animation.
     */
    private void scheduleAnimation(View view, int duration, int delay) {
        view.postDelayed(new StarRunnable(this, duration, view), delay);
    }

    public RatingController(ViewGroup parent) {
        this.ratingView = parent.findViewById(ViewIds.ratePulse);
        int count = 0;
        // findViewWithTag also matches the child itself, and children with no tagged view add no
        // delay, so found stars get delays 0, 100, 200 and so on.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View findViewWithTag = parent.getChildAt(i).findViewWithTag("rate");
            if (findViewWithTag != null) {
                ViewUtils.setBackground(findViewWithTag, ColorUtil.mix(0, 436207616));
                // Reading the size before adding makes indices 0-based: the third star found gets
                // 2.
                int size = this.stars.size();
                findViewWithTag.setTag(ViewIds.starIndex, Integer.valueOf(size));
                findViewWithTag.setLayerType(1, null);
                findViewWithTag.setSelected(false);
                findViewWithTag.setOnClickListener(this);
                this.stars.add(findViewWithTag);
                // stagger the intro animation of each star by 100 ms
                scheduleAnimation(findViewWithTag, 500, count);
                // When the fifth star (index 4) is found, ratingView gets its own intro at that
                // same delay, which is always 400 ms because count grows only with found stars.
                if (size == 4) {
                    scheduleAnimation(this.ratingView, 500, count);
                }
                count += 100;
            }
        }
    }

    public int getSelected() {
        return this.selected;
    }

    public void setOnRateListener(OnRateListener l) {
        this.listener = l;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Only the first click stops ratingView's pulse; clicked is set before any animation is
        // cleared, so listener callbacks running afterwards leave the selection alone.
        if (!this.clicked) {
            this.clicked = true;
            if (this.ratingView != null) {
                this.ratingView.clearAnimation();
            }
        }
        int starIndex = getStarIndex(v);
        // Example: tapping the star tagged 2 of five stops every star's animation, selects stars
        // 0, 1 and 2 and deselects 3 and 4.
        for (int i = 0; i < this.stars.size(); i++) {
            ((View) this.stars.get(i)).clearAnimation();
            ((View) this.stars.get(i)).setSelected(i <= starIndex);
        }
        // The listener runs before selected is updated, so getSelected() called inside onRate
        // still returns the previous choice.
        OnRateListener onRateListener = this.listener;
        if (onRateListener != null) {
            onRateListener.onRate(starIndex);
        }
        this.selected = starIndex;
    }

    class StarRunnable implements Runnable {
        final RatingController controller;
        final int duration;
        final View view;

        StarRunnable(RatingController controller, int duration, View view) {
            this.controller = controller;
            this.duration = duration;
            this.view = view;
        }

        @Override // java.lang.Runnable
        public void run() {
            if (this.controller.clicked) {
                return;
            }
            // Scales from 100% toward 150% around the view's centre over duration ms (500 from the
            // constructor), with timing shaped by PulseInterpolator.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setInterpolator(new PulseInterpolator());
            scaleAnimation.setDuration(this.duration);
            scaleAnimation.setAnimationListener(new StarAnimListener(this));
            this.view.startAnimation(scaleAnimation);
        }

        class StarAnimListener extends AnimationEndAdapter {
            final StarRunnable runnable;

            StarAnimListener(StarRunnable runnable) {
                this.runnable = runnable;
            }

            @Override // app.util.AnimationEndAdapter, android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                if (!this.runnable.controller.clicked) {
                    this.runnable.view.setSelected(false);
                    StarRunnable starRunnable = this.runnable;
                    if (starRunnable.controller.getStarIndex(starRunnable.view) == 4) {
                        this.runnable.controller.ratingView.startAnimation(this.runnable.controller.createPulseAnimation());
                    }
                }
            }

            @Override // app.util.AnimationEndAdapter, android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
                if (!this.runnable.controller.clicked) {
                    this.runnable.view.setSelected(true);
                }
            }
        }
    }
}
