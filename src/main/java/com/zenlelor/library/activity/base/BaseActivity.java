/*
 * Base activity that can wrap a subclass's content in a full-screen edge-lighting overlay, applies
 * locale, theme, status-bar and orientation settings, and sends hardware volume keys to a custom
 * volume UI. onPrepareCreate sets up the locale, runs the one-time settings and service setup, and
 * picks the orientation. onInitViews registers with EdgeColorManager and, when
 * shouldRegisterEvents allows, with the main-thread bus, then replays the current theme and
 * lighting state. onEnabledChanged, onReset and setEdgeLightingEnabled all decide overlay
 * visibility through setEdgeLightingVisible. onDestroy removes the listener and bus registrations
 * made in onInitViews.
 */
package com.zenlelor.library.activity.base;

import app.eventbus.MainThreadBus;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.StatusBarUtil;
import app.window.PlaybackController;
import app.window.PlayerManager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import locale.LocaleHelper;

import helper.ActivityHelper;
import app.util.ScreenUtils;
import app.ui.SettingsManager;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.ActivityNotificationAccessGide;
import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.ActivityWelcome;
import com.zenlelor.library.model.lighting.view.EdgeLightingView;
import com.prisario.base.activity.BActivity;

import edge.EdgeColorManager;
import edge.EdgeListener;

import java.util.List;

import app.callback.ThemeChangeEvent;

import app.permission.PermissionUtils;

public abstract class BaseActivity extends BActivity implements EdgeListener, PermissionUtils.PermissionCallback {
    protected EdgeLightingView edgeLightingView;

    /**
     * Null-guarded because the overlay exists only when hasEdgeLighting returned true in
     * createContentView. GONE rather than INVISIBLE takes a hidden overlay out of layout and
     * drawing.
     */
    private void setEdgeLightingVisible(boolean visible) {
        EdgeLightingView edgeLightingView = this.edgeLightingView;
        if (edgeLightingView != null) {
            edgeLightingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hook for subclasses; onThemeChange passes the value as the last argument of
     * StatusBarUtil.applyStatusAndNavigationBar, and this default passes 0.
     */
    protected int getThemeStyleRes(AppTheme theme) {
        return 0;
    }


    /**
     * Passed to ThemeApplier.applyRecursive in onThemeChange; the default passes null.
     */
    protected ThemeApplier.ThemeTagListener getThemeCallback() {
        return null;
    }

    /**
     * When true, onEnabledChanged uses the raw enabled flag without the playback condition, and
     * onReset leaves visibility as it is.
     */
    protected boolean isEdgeLightingDisabled() {
        return false;
    }

    public boolean shouldSkipTheme() {
        return skipTheme;
    }

    /**
     * When true, the light status bar is applied in applyWindowSettings and again each time the
     * window regains focus.
     */
    public boolean shouldApplyWindowFlags() {
        return false;
    }

    /**
     * Gates both registration in onInitViews and unregistration in onDestroy, so a subclass must
     * return the same value for the whole lifetime or the bus keeps the activity registered.
     */
    protected boolean shouldRegisterEvents() {
        return true;
    }

    @Override
    protected boolean onPrepareCreate(Bundle savedInstanceState) {
        LocaleHelper.onActivityCreate(this, savedInstanceState);
        // Runs only on a fresh start, not a restore, and only while the tracker's keep-alive flag
        // is unset, so the app-wide settings and services are set up once, not once per activity.
        if (!isRestored() && !ActivityTracker.getInstance().isKeepAlive()) {
            ActivityHelper.initSettings(getApplicationContext());
            ActivityHelper.initServices(getApplicationContext());
            ActivityTracker.getInstance().setKeepAlive(true);
        }
        updateScreenOrientation();
        return false;
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Removed again in onDestroy. The two calls below replay the current theme and lighting
        // state, so the activity starts consistent without waiting for the next event.
        EdgeColorManager.getInstance().addListener(this);
        if (shouldRegisterEvents()) {
            MainThreadBus.getInstance().register(this);
        }
        onThemeChange(new ThemeChangeEvent(ThemeApplier.getInstance().getTheme()));
        onEnabledChanged(SettingsManager.getInstance().isLightingEnable());
    }

    protected boolean hasEdgeLighting() {
        return true;
    }

    @Override
    protected View createContentView() {
        View contentView = super.createContentView();
        // 添加一个边缘灯光视图
        if (hasEdgeLighting()) {
            edgeLightingView = new EdgeLightingView(this);
            edgeLightingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            edgeLightingView.setVisibility(View.GONE);
            edgeLightingView.loadSettings();
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(contentView);
            frameLayout.addView(edgeLightingView);
            return frameLayout;
        }
        return contentView;
    }

    @Override
    public void onItemsChanged(int type, List items) {

    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Example: enabled=true with the while-playing setting on and nothing playing gives false,
        // so the overlay hides; with that setting off it shows regardless of playback.
        if (!isEdgeLightingDisabled()) {
            enabled = enabled && (PlaybackController.isPlaying() || !SettingsManager.getInstance().isEdgeLightingWhilePlaying());
        }
        setEdgeLightingVisible(enabled);
    }

    @Override
    public void onColorsChanged(int[] colors) {
        if (edgeLightingView != null) {
            edgeLightingView.setColors(colors);
        }
    }

    @Override
    protected void applyWindowSettings(Bundle savedInstanceState) {
        // 设置状态栏和导航样式
        if (shouldApplyStatusBarMode()) {
            StatusBarUtil.applyStatusBarMode(this, false, true);
        }
        if (shouldApplyWindowFlags()) {
            StatusBarUtil.applyLightStatusBar(this);
        }
    }

    /**
     * 横竖屏切换
     */
    public void updateScreenOrientation() {
        try {
            // Tablets and foldables follow the sensor. Other devices are locked to portrait,
            // except on API 26 (Android 8.0) or while the volume dialog or notification-access
            // guide is showing, where the current request is left alone. Exceptions are only
            // logged.
            if (ScreenUtils.isTablet(this)|| ScreenUtils.isFoldDevice(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
                    && !ActivityVolumeDialog.isVisible()
                    && !ActivityNotificationAccessGide.isShown()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            if (Logger.enabled) {
                Log.e("qiu", e.getMessage());
            }
        }
    }


    public EdgeLightingView getEdgeLightingView() {
        return edgeLightingView;
    }

    @Override
    public void onReset() {
        if (!isEdgeLightingDisabled()) {
            // Same rule as onEnabledChanged, but the enabled flag is read from settings instead of
            // being passed in.
            setEdgeLightingVisible(SettingsManager.getInstance().isLightingEnable() && (PlaybackController.isPlaying() || !SettingsManager.getInstance().isEdgeLightingWhilePlaying()));
        }
    }

    @Override
    public void onListUpdate(int i2, List list) {

    }


    /**
     * 主题切换
     */
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        AppTheme theme = event.getAction();
        // The theme's isCoralWhite flag drives both the status-bar and navigation-bar arguments.
        // The theme is then applied down the whole root view tree.
        StatusBarUtil.applyStatusAndNavigationBar(this, theme.isCoralWhite(), 0, theme.isCoralWhite(), getThemeStyleRes(theme));
        ThemeApplier.getInstance().applyRecursive(rootView, theme, getThemeCallback());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onEdgeStop() {
    }

    public void setEdgeLightingEnabled(boolean enabled) {
        // Unlike onEnabledChanged, this ignores playback state and isEdgeLightingDisabled: the
        // overlay shows only when lighting is enabled in settings and the caller passes true.
        setEdgeLightingVisible(SettingsManager.getInstance().isLightingEnable() && enabled);
    }

    public void onSettingsChanged() {
        // Does nothing when the activity was built without an overlay.
        if (edgeLightingView != null) {
            edgeLightingView.loadSettings();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes resources resolve with LocaleHelper's locale from the
        // start.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ActivityHelper.handleTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(LocaleHelper.adjustConfiguration(this, newConfig));
    }

    @Override
    protected void onDestroy() {
        LocaleHelper.onActivityDestroy(this);
        EdgeColorManager.getInstance().removeListener(this);
        // The isRegistered check skips unregistering when the activity is not on the bus.
        if (shouldRegisterEvents() && MainThreadBus.getInstance().isRegistered(this)) {
            MainThreadBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed everywhere except the welcome screen. The custom volume dialog
        // is started if it is not already visible, then the player volume moves one step up or
        // down. The welcome screen falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (this instanceof ActivityWelcome) {// 欢迎页不处理音量调节
                return super.onKeyDown(keyCode, event);
            }
            // 非欢迎页显示自定义音量控制UI
            if (!ActivityVolumeDialog.isVisible()) {
                ActivityVolumeDialog.start(this);
            }
            PlayerManager.getInstance().adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP, 1);// 调整音量
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionUtils with this activity as the PermissionCallback.
        PermissionUtils.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.onActivityResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever focus returns, not only in applyWindowSettings at creation.
        if (hasFocus && shouldApplyWindowFlags()) {
            StatusBarUtil.applyLightStatusBar(this);
        }
    }
}
