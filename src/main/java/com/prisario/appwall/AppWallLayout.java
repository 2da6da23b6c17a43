package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of one app wall entry in a layout; WallChildHolder finds the gift views in it.
 */
public class AppWallLayout extends FrameLayout {

    public AppWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
