/*
 * Shows a splash screen that fades in, starts app components and services once per process,
 * initializes the player after 1 second and, after 1.5 seconds, runs a permission check that leads
 * to the theme guide on a fresh install or to EqualizerActivity. A handler on the current looper
 * carries both timed steps and is cleared on exit so none runs late.
 */
package com.zenlelor.library.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import helper.ActivityHelper;
import app.ui.DeviceUtils;
import app.ui.SettingsManager;
import c3.StartupHelper;

import com.zenlelor.library.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.res.AnimatorIds;
import app.res.LayoutIds;

import app.util.ActivityTracker;

import app.window.PlayerManager;

public class ActivityWelcome extends BaseActivity {
    /**
     * Message 0 is the only one handled; it starts the permission check that leads to
     * enterNextScreen.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (message.what == 0) {
                runAfterPermissionCheck();
            }
        }
    };

    private void enterNextScreen() {
        // Drops any queued steps before leaving, since this activity is ending.
        handler.removeCallbacksAndMessages(null);
        if (DeviceUtils.isFreshInstall(this) && SettingsManager.getInstance().isFirstThemeEnable()) {
            ActivityThemeGuide.launch(this);
        } else {
            EqualizerActivity.launch(this);
        }
        overridePendingTransition(AnimatorIds.fade_in, 0);
        AndroidUtil.end(this);
    }

    private void startWelcomeTimer() {
        // The keep-alive flag makes component and service setup run once; a later splash in the
        // same process skips it.
        if (!ActivityTracker.getInstance().isKeepAlive()) {
            StartupHelper.initAppComponents(getApplicationContext());
            StartupHelper.initAppServices(getApplicationContext());
            ActivityTracker.getInstance().setKeepAlive(true);
        }
        handler.postDelayed(() -> initPlayer(), 1000);
        // Both steps go through the same handler, so the permission check, queued 500 ms later,
        // runs after the player init.
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    private void startWelcome() {
        startWelcomeTimer();
    }

    private static void initPlayer() {
        PlayerManager.getInstance().initialize();
    }

    private void runAfterPermissionCheck() {
        StartupHelper.checkAndRun(this, new Runnable() {
            @Override
            public void run() {
                ActivityWelcome.this.enterNextScreen();
            }
        });
    }

    @Override // com.zenlelor.library.activity.base.BaseActivity
    protected void initView(View view, Bundle bundle) {
        StartupHelper.handleLaunchIntent(getIntent());
        ActivityHelper.prepare(this);
        // Fades the root from 20% to full opacity over 1.2 s while the timers run.
        Animation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration(1200);
        getRootLayout().startAnimation(alphaAnimation);
        startWelcome();
    }

    @Override
    protected void onDestroy() {
        // Clears pending steps before the base teardown so a late message cannot open the next
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_welcome;
    }

    @Override // com.zenlelor.library.activity.base.BaseActivity
    protected boolean onPrepareCreate(Bundle bundle) {
        // Ends itself at once when started for a provider, or when it is not the task root and the
        // app is already kept alive; otherwise the base class result is returned.
        if (getIntent() != null && getIntent().getBooleanExtra("start_for_provider", false)) {
            AndroidUtil.end(this);
            return true;
        } else if (!isTaskRoot() && ActivityTracker.getInstance().isKeepAlive()) {
            AndroidUtil.end(this);
            return true;
        } else if (!super.onPrepareCreate(bundle)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean isSplashPage() {
        return true;
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }
}
