// Stand-in for the maker's ad library view com.prisario.adv.BannerAdsContainer (not in the tree):
// the banner slot of the main screen. This build loads no banner, so it shows nothing and takes
// no room.
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.OnViewSizeChangeListener;

public class BannerAdsContainer extends FrameLayout {
    private OnViewSizeChangeListener sizeListener;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onViewSizeChanged(w, h);
        }
    }
}
