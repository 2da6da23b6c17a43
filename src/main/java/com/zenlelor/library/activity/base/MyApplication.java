/*
 * Sets up process-wide services at startup and reacts to the number of started activities. When
 * the count drops to zero, the player is muted, the edge window switches to off mode (if the
 * player is initialized) and floating-window polling starts. When activities return, these are
 * reversed, and one second later the edge service is stopped. Configuration changes are forwarded
 * to the locale, player and theme helpers.
 */
package com.zenlelor.library.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;

import androidx.annotation.NonNull;

import app.task.DelayedTaskHandler;
import app.theme.ThemeApplier;
import app.util.ActivityTracker;
import util.CrashReporter;
import app.util.Logger;
import app.window.FloatingWindowChecker;
import app.window.PlayerManager;

import locale.LocaleHelper;
import locale.LocaleUtils;

import helper.ActivityHelper;

import com.prisario.equalizer.service.EqualizerApplication;
import com.prisario.equalizer.service.EqualizerEdgeService;
import com.lb.library.AndroidUtil;

import edge.EdgeWindow;

import multidex.MultiDexHelper;

import java.util.Locale;

import app.player.EqualizerController;

import pro.ProStatus;

import app.sdk.SdkInitializer;

public class MyApplication extends EqualizerApplication implements ActivityTracker.OnStartedListener{

    public static boolean initialized;
    // Turns off the players' broadcast tracking (TrackInfoReceiver) when set.
    public static boolean trackReceiverDisabled;

    /**
     * Kills its own process when getResources returns null, so startup does not go on without
     * resources.
     */
    private void checkResources() {
        Resources resources = getResources();
        if (resources == null) {
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onStarted(int activityCount) {
        PlayerManager.setMuted(activityCount == 0);
        if (PlayerManager.isInitialized()) {
            EdgeWindow.getInstance().setModeOff(activityCount == 0);
        }
        FloatingWindowChecker.setPolling(activityCount == 0);
        // Foreground side only. The stop runs 1000 ms later and checks isRunning again when it
        // fires, so a service that already stopped in that second is left alone.
        if (activityCount > 0) {
            EdgeWindow.getInstance().setReady(true);
            DelayedTaskHandler.schedule("updateEdgeNotification", new Runnable() {
                @Override
                public void run() {
                    if (EqualizerEdgeService.isRunning()) {
                        EqualizerEdgeService.stopEdgeService(getApplicationContext(), "action_edge_stop", null);
                    }
                }
            }, 1000L);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDexHelper.install(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dark mode is read from the new configuration. The equalizer controller is refreshed only
        // when that configuration is dark.
        boolean wasDarkMode = LocaleHelper.isDarkMode(newConfig);
        LocaleHelper.updateLocale(this, newConfig);
        PlayerManager.getInstance().setDarkMode(wasDarkMode);
        ThemeApplier.getInstance().onConfigurationChanged(newConfig);
        if (wasDarkMode) {
            EqualizerController.getInstance().refresh();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        checkResources();
        // 打印logcat
        Logger.enabled = false;
        // 初始化全局异常捕获类对象
        CrashReporter.getInstance().init(this);
        // 初始化全局activity状态监听类对象
        ActivityTracker.getInstance().init(this);
        // Logging was forced off just above, and the tracker's logging follows the same flag.
        ActivityTracker.getInstance().setLogEnabled(Logger.enabled);
        // Registering here is what makes onStarted receive the started-activity count.
        ActivityTracker.getInstance().addStartedListener(this);
        //初始化所有sdk服务
        SdkInitializer.init();
        try {
            // If this native call fails to link, the process is killed instead of running without
            // it.
            AndroidUtil.a(this, 1761131486);
        } catch (UnsatisfiedLinkError e) {
            Process.killProcess(Process.myPid());
        }
        ActivityHelper.init(this);

        // The locale comes from LocaleUtils for this application; isSystemLocale mirrors the pro
        // status.
        LocaleHelper.setLocaleProvider(new LocaleHelper.LocaleProvider() {
            @Override
            public Locale getLocale() {
                return LocaleUtils.getLocale(MyApplication.this);
            }

            @Override
            public boolean isSystemLocale() {
                return ProStatus.isPro();
            }
        });
        // Gives the theme helper the startup configuration, the same call onConfigurationChanged
        // makes later.
        ThemeApplier.getInstance().onConfigurationChanged(getResources().getConfiguration());
    }
}
