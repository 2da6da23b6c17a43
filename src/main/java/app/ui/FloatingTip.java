/*
 * Manages a tip view inflated into the activity's content view. It stays hidden until show or
 * showFor, follows a stored top offset and a horizontal center, and hides itself through one
 * runnable posted on the shared main handler. Each scheduling call first cancels any pending hide,
 * so only the latest timing counts. showShort and showLong only reschedule that hide, after 200 ms
 * or 3 s, and do not change visibility.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.MainHandler;

public class FloatingTip {
    private ViewGroup parentView;
    private TextView textView;
    private View tipView;
    private int baseMargin;
    /**
     * Corner radius of the text background, converted from 8 dp to pixels once at construction.
     */
    private final int cornerRadius;

    /**
     * Kept as a single instance so removeCallbacks can cancel a hide that is already posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };
    /**
     * The wanted top margin, kept even when it cannot be applied yet so applyTopMargin and show
     * can apply it later.
     */
    private int topOffset;

    public FloatingTip(Activity activity) {
        this.parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        this.tipView = activity.getLayoutInflater().inflate(LayoutIds.floatingTipLayout, parentView, false);
        this.parentView.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE keeps the view in layout, so the text view gets a real width
        // that showAt can center on before the tip is first shown.
        this.tipView.setVisibility(View.INVISIBLE);
        this.textView = (TextView) this.tipView.findViewById(ViewIds.floatingTipText);
        // showAt puts the tip's top this far above the given y: at density 3, 60 dp is 180 px, so
        // screenY 500 gives a top margin of 320.
        this.baseMargin = DensityUtil.dpToPx(activity, 60.0f);
        this.cornerRadius = DensityUtil.dpToPx(activity, 8.0f);
    }

    public void applyTopMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.tipView.getLayoutParams();
        // Layout params are reassigned only when the margin really changes, which avoids a
        // needless relayout.
        if (params != null && params.topMargin != this.topOffset) {
            params.topMargin = this.topOffset;
            this.tipView.setLayoutParams(params);
        }
    }

    public void showShort() {
        MainHandler.getInstance().removeCallbacks(this.hideRunnable);
        MainHandler.getInstance().postDelayed(this.hideRunnable, 200L);
    }

    public void showLong() {
        MainHandler.getInstance().removeCallbacks(this.hideRunnable);
        MainHandler.getInstance().postDelayed(this.hideRunnable, 3000L);
    }

    public void setTopMargin(int topMargin) {
        this.topOffset = topMargin;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();
        if (lp != null && lp.topMargin != topMargin) {
            lp.topMargin = topMargin;
            tipView.setLayoutParams(lp);
        }
    }

    public void setBackgroundColor(int color) {
        if (this.textView != null) {
            this.textView.setBackground(ColorUtil.createRoundRect(this.cornerRadius, color));
        }
    }

    public void setText(String text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }

    public void showAt(String text, int centerX, int screenY) {
        // The offset is stored and applied only when it differs from the current one.
        int margin = screenY - this.baseMargin;
        if (margin != this.topOffset) {
            this.topOffset = margin;
            applyTopMargin();
        }
        // Before the first layout the width is 0 and the x position is left unchanged; with
        // centerX 400 and width 100, x becomes 350.
        if (this.textView.getWidth() != 0) {
            this.textView.setX((float) centerX - (((float) this.textView.getWidth()) / 2.0f));
        }
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public void show() {
        // show cancels any pending hide, so the tip stays visible until a later call schedules
        // another hide.
        MainHandler.getInstance().removeCallbacks(this.hideRunnable);
        applyTopMargin();
        this.tipView.setVisibility(View.VISIBLE);
    }

    public void showFor(long duration) {
        MainHandler.getInstance().removeCallbacks(this.hideRunnable);
        this.tipView.setVisibility(View.VISIBLE);
        // showFor makes the tip visible and hides it after the given number of milliseconds.
        MainHandler.getInstance().postDelayed(this.hideRunnable, duration);
    }
}
