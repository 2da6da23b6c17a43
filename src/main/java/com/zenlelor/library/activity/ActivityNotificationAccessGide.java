/*
 * Shows a dialog-styled guide that explains notification access, naming the app, with one button
 * that closes it. The window is sized to 90% of the screen width, dims what is behind it, and does
 * not close on outside touches. A static isShown flag tracks whether the guide is up: start and
 * onResume set it, onDestroy clears it, and isShown() reads it.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import com.zenlelor.library.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

public class ActivityNotificationAccessGide extends BaseActivity {
    /**
     * Static, so it is shared by every instance and readable without one.
     */
    private static boolean isShown;

    private void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    public static boolean isShown() {
        return isShown;
    }

    public static void start(Context context) {
        // Set before launching, so isShown() is already true while the activity is still starting.
        isShown = true;
        AndroidUtil.start(context, ActivityNotificationAccessGide.class);
    }

    @Override
    protected void onViewCreated(View root, Bundle savedInstanceState) {
        // Failures in window setup are caught and only logged when Logger.DEBUG is on, so the
        // message and button are still set up.
        try {
            setTitle("");
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.getPercentWidth(this, 0.9f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setDimAmount(0.8f);
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            if (Logger.DEBUG) {
                Log.e("dev", e.getMessage());
            }
        }
        TextView message = (TextView) root.findViewById(ViewIds.guideMessage);
        message.setText(getString(StringIds.notificationAccessMessage, new Object[]{getString(StringIds.appName)}));
        TextView goButton = (TextView) root.findViewById(ViewIds.guideButton);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNotificationAccessGide.this.onCloseClick(view);
            }
        });
        AppTheme theme = ThemeApplier.getInstance().getTheme();
        // The button is a round-rect background with 100 dp and 2 dp dimensions. It uses the
        // theme's primary colour at 0.9 alpha normally and at 0.5 brightness when pressed.
        int normalColor = DeviceUtils.withAlpha(theme.getPrimaryColor(), 0.9f);
        int pressedColor = DeviceUtils.withBrightness(theme.getPrimaryColor(), 0.5f);
        ViewUtils.setBackground(goButton, ColorUtil.createRoundRectDrawable(DensityUtil.dpToPx(this, 100.0f), DensityUtil.dpToPx(this, 2.0f), normalColor, pressedColor));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.notificationAccessGuide;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The 90% width is reapplied only when the device is neither an arc device nor a large
        // screen and the new orientation value is 1.
        if (!DeviceUtils.isArcDevice(this) && !DeviceUtils.isLargeScreen(this) && newConfig.orientation == 1) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.getPercentWidth(this, 0.9f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShown = true;
    }
}
