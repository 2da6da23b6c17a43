/*
 * Shows the theme picker fragment as a first-run guide with a continue button. Continue clears the
 * first-theme flag, sets RESULT_OK, opens EqualizerActivity with an enter animation and ends this
 * screen. Back ends the screen without clearing the flag or setting a result.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.eventbus2.Subscribe;

import app.ui.SettingsManager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityThemeGuideIpad;
import com.lb.library.AndroidUtil;

import app.res.AnimatorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.fragment.FragmentTheme;

import app.util.ScreenUtils;

import app.visualizer.PlayStateEvent;

import app.callback.ThemeChangeEvent;

public class ActivityThemeGuide extends BaseActivity {
    /**
     * Clears the guide flag so it is not shown again, returns result RESULT_OK, then opens
     * the main screen with an enter animation and finishes.
     */
    private void onContinueClick(View view) {
        SettingsManager.getInstance().setFirstThemeEnable(false);
        setResult(RESULT_OK);
        EqualizerActivity.launch(this);
        overridePendingTransition(AnimatorIds.enter, 0);
        AndroidUtil.end(this);
    }

    /**
     * Opens the tablet variant when ScreenUtils.isPadMode reports pad mode, otherwise this
     * activity.
     */
    public static void launch(Context context) {
        AndroidUtil.start(context,
                ScreenUtils.isPadMode(context) ? ActivityThemeGuideIpad.class : ActivityThemeGuide.class);
    }

    @Override
    protected void onInitContent(View rootView, Bundle savedInstanceState) {
        rootView.findViewById(ViewIds.guide_continue).setOnClickListener(v -> onContinueClick(v));
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so no second copy is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.guide_container, new FragmentTheme(), FragmentTheme.class.getSimpleName()).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_theme_guide;
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isEnabled());
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }

    @Override
    public void onBackPressed() {
        AndroidUtil.end(this);
    }
}
