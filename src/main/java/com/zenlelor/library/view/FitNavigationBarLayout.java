/*
 * A LinearLayout that uses only the bottom system window inset. Each inset callback sets left, top
 * and right padding to zero, including values from XML.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitNavigationBarLayout extends LinearLayout {

    public FitNavigationBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitNavigationBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // 只在底部留出导航栏的高度，并消费掉 insets
        setPadding(0, 0, 0, insets.bottom);
        return true;
    }
}
