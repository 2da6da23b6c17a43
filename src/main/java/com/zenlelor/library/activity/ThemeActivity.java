/*
 * Shows the theme screen: a toolbar with a back arrow, a title and a menu, above a FragmentTheme
 * in the fragment container. The fragment is added only on a fresh start, because the
 * FragmentManager restores it after recreation. Theme-change events tint the toolbar's menu icon,
 * and play-state events switch edge lighting.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.fragment.FragmentTheme;
import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.util.ScreenUtils;
import app.window.ToolbarUtils;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ThemeActivityIpad;
import com.lb.library.AndroidUtil;

import app.eventbus2.Subscribe;
import app.callback.ThemeChangeEvent;
import app.visualizer.PlayStateEvent;

public class ThemeActivity extends BaseActivity {
    private Toolbar toolbar;

    /**
     * Tablets reported by ScreenUtils.isPad get the Ipad variant.
     */
    public static void launch(Context context) {
        if (ScreenUtils.isPad(context)) {
            AndroidUtil.start(context, ThemeActivityIpad.class);
        } else {
            AndroidUtil.start(context, ThemeActivity.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityTheme;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        this.toolbar = contentView.findViewById(ViewIds.toolbar);
        this.toolbar.setNavigationIcon(DrawableIds.navBack);
        this.toolbar.setTitle(StringIds.themeTitle);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.toolbar.inflateMenu(MenuIds.theme);
        // Runs after inflateMenu, so the title wrap is fixed with the menu items already in place.
        ToolbarUtils.fixTitleWrap(this.toolbar);
        if (savedInstanceState == null) {
            FragmentTheme fragmentTheme = new FragmentTheme();
            getSupportFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, fragmentTheme, FragmentTheme.class.getSimpleName()).commit();
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isEnabled());
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        // The menu icon is tinted with getErrorColor only when the view is an ImageView; a missing
        // or other view is skipped.
        View menuItem = this.toolbar.findViewById(ViewIds.menuIcon);
        if (menuItem instanceof ImageView) {
            ((ImageView) menuItem).setColorFilter(new LightingColorFilter(event.getAction().getErrorColor(), 1));
        }
    }
}
