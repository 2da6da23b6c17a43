// Stand-in for the maker's ad library view com.prisario.adv.dialog.layout.AdmobNativeLayout (not in
// the tree): the frame a native ad is laid out in.
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdmobNativeLayout extends FrameLayout {
    public AdmobNativeLayout(Context context) {
        super(context);
    }

    public AdmobNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
