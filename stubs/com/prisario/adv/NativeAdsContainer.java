// Stand-in for the maker's ad library view com.prisario.adv.NativeAdsContainer (not in the tree):
// holds a native ad, inflating the given layout once an ad is set. With no ad it stays empty.
package com.prisario.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class NativeAdsContainer extends FrameLayout {
    private String groupName;
    private int inflateLayoutId;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInflateLayoutId(int layoutId) {
        this.inflateLayoutId = layoutId;
    }

    public void setNativeAd(Object nativeAd) {
        removeAllViews();
        if (nativeAd != null && inflateLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(inflateLayoutId, this, true);
        }
    }
}
