/*
 * Vertical layout that pairs a status-bar spacer with a Toolbar inflated from
 * layout_custom_toolbar. The constructor adds both children and onFinishInflate picks them up by
 * position, so setup calls must come after inflation. setupToolbar installs the toolbar as the
 * activity's support action bar and keeps that ActionBar; setTitle and setSubTitle then write
 * through it, falling back to the toolbar itself before setup.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import app.util.ScreenUtils;

import volume.boost.sound.effect.equalizer.R;

public class CustomToolbarLayout extends LinearLayout {
    private Space space;
    private Toolbar toolbar;
    private ActionBar actionBar;

    public CustomToolbarLayout(Context context) {
        this(context, null);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout's views as direct children, which
        // onFinishInflate expects at index 0 and 1.
        inflate(getContext(), R.layout.layout_custom_toolbar, this);
    }

    /**
     * On API 19 and above, gives the space the status bar height when visible, otherwise collapses it.
     */
    public static void setSpaceHeight(View space, boolean visible) {
        // Below API 19 the spacer keeps whatever height its layout already gave it.
        if (Build.VERSION.SDK_INT < 19)
            return;
        if (space == null)
            return;
        LayoutParams params = null;
        if (visible)
            params = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(space.getContext()));
        else
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        if (space != null)
            space.setLayoutParams(params);
    }

    public void setupBackToolbar(final AppCompatActivity activity, String title) {
        setupToolbar(activity, title, R.drawable.vector_menu_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * The spacer always gets the status bar height here; a navigationIconRes of 0 sets neither a
     * navigation icon nor its click listener.
     */
    public void setupToolbar(AppCompatActivity activity, String title, int navigationIconRes, OnClickListener onNavigationClickListener) {
        setSpaceHeight(space, true);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        // Kept so title and subtitle changes after setup go through the action bar rather than the
        // toolbar directly.
        actionBar = activity.getSupportActionBar();
        if (navigationIconRes != 0) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationOnClickListener(onNavigationClickListener);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 must be the Space and index 1 the Toolbar; a different order in the inflated
        // layout makes these casts fail.
        space = (Space) getChildAt(0);
        toolbar = (Toolbar) getChildAt(1);
        toolbar.a(getContext(), R.style.AppToolbarTitle);
    }

    public void setSubTitle(String subTitle) {
        if (actionBar != null) {
            actionBar.b(subTitle);
        } else {
            toolbar.setSubtitle(subTitle);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.a(title);
        } else {
            toolbar.setTitle(title);
        }
    }
}
