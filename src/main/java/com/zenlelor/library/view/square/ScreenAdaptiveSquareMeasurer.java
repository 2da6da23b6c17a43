/*
 * Measurer that makes a square from the smaller measured side, shrinking it by a factor that
 * depends on that side's size in dp.
 */
package com.zenlelor.library.view.square;

import android.app.Application;
import android.view.View;

import app.util.ActivityTracker;
import app.util.DensityUtil;

public class ScreenAdaptiveSquareMeasurer implements SquareMeasurers.SquareMeasurer {
    private float ratio;

    public ScreenAdaptiveSquareMeasurer(float ratio) {
        this.ratio = ratio <= 0 ? 1f : ratio;
    }


    @Override
    public int[] measure(int measuredWidth, int measuredHeight) {
        // Under 240 dp the square keeps 95 percent of the side, under 300 dp it keeps 80 percent,
        // and above that it uses the configured ratio. A 280 dp side at density 2 is 560 px and
        // becomes 448 px.
        int size = Math.min(measuredWidth, measuredHeight);
        Application app = ActivityTracker.getInstance().getApplication();
        int dp = (int) DensityUtil.pxToDp(app, size);
        float realRatio;
        if (dp < 240) {
            realRatio = 0.95f;
        } else if (dp < 300) {
            realRatio = 0.8f;
        } else {
            realRatio = ratio;
        }
        // The compound assignment narrows the float product back to int, truncating it.
        size *= realRatio;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }
}
