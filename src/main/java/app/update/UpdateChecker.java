/*
 * Decides when to offer a Google Play in-app update and drives the related UI, using UpdateManager
 * for the Play calls and a PreferenceStore for counters. checkUpdateOnMainStart runs an automatic,
 * rate-limited check. Its result goes to handleUpdateResult, which either shows a dialog that
 * completes an already downloaded update or starts the Play update flow. showUpdateProgressDialog
 * runs a manual check behind a progress dialog, timed by ProgressTimeoutTask, and
 * checkUpdateForResult only reports an UpdateFlag to a callback. Each entry point stores its
 * activity and registers with ActivityTracker, so onInfo can drop that reference when the activity
 * goes away.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.HashMap;

import app.dialog3.CommonAlertDialog;
import app.dialog3.CommonBaseDialog;
import prefs.PreferenceStore;
import app.progress.ProgressDialog;
import app.util.ActivityTracker;
import app.util.ColorUtil;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.SdkCheck;
import app.util.ToastUtils;
import app.util.ViewUtils;

public class UpdateChecker implements ActivityTracker.OnInfoListener {
    private static volatile UpdateChecker instance;
    /**
     * Callback for checkUpdateForResult. It is read when the result arrives, so a later call
     * redirects an earlier pending result, and onInfo clears it.
     */
    private UpdateCallback callback;
    /**
     * Activity hosting the manual-check progress dialog; ProgressTimeoutTask dismisses dialogs and
     * shows toasts on it.
     */
    private Activity dialogActivity;
    /**
     * Set by checkUpdateOnMainStart and read only for the developer warnings in
     * showUpdateProgressDialog, as is newsChecked below.
     */
    private boolean mainActivityStarted = false;
    private boolean newsChecked = false;
    /**
     * Token of the current ProgressTimeoutTask: its start time while waiting, and 0 once dismissed
     * or timed out. A task handles a check result only while the token still equals its own start
     * time, so a newer task makes older results stale.
     */
    private long progressStartTime;
    /**
     * Activity that receives the automatic check's result; when it is null, handleUpdateResult
     * drops the result.
     */
    private Activity resumedActivity;
    private final PreferenceStore preferences;
    private final UpdateManager updater;
    /**
     * Activity for checkUpdateForResult; when it goes away, callback is cleared too.
     */
    private Activity updateActivity;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    // Double-checked creation; the volatile field publishes the built instance.
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Both collaborators are created once, with the singleton; the store name fixes where the
     * counters and the hide flag persist.
     */
    private UpdateChecker() {
        UpdateManager updateManager = new UpdateManager();
        this.updater = updateManager;
        this.preferences = new PreferenceStore("prisario_app_update");
    }

    /**
     * Runs only while the triggering activity is alive; a null info from a failed check falls
     * through with no effect.
     */
    private void handleUpdateResult(AppUpdateInfo appUpdateInfo) {
        if (this.resumedActivity == null) {
            return;
        }
        // Skips when the update is already installed, is downloading, or none is available.
        if (appUpdateInfo != null && appUpdateInfo.installStatus() != InstallStatus.INSTALLED && appUpdateInfo.installStatus() != InstallStatus.DOWNLOADING && appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            int appUpdateType = -1;
            // Flexible is preferred over immediate.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateType = AppUpdateType.FLEXIBLE;
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateType = AppUpdateType.IMMEDIATE;
            }
            // The hide flag is checked again because it can be set while the asynchronous check is
            // pending; with neither update type allowed, nothing is shown.
            if (appUpdateType != -1 && !isUpdateReminderHidden()) {
                if (Logger.debug) {
                    Log.i("UpdateManager", "onUpdateResult appUpdateType:" + appUpdateType);
                }
                boolean result = true;
                // A finished download gets the custom dialog instead of a new flow, and result
                // stays true, so it still counts as a prompt.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateDialog(this.resumedActivity);
                } else {
                    result = this.updater.startUpdateFlow(appUpdateInfo, appUpdateType, this.resumedActivity, 1059);
                    if (Logger.debug) {
                        Log.i("UpdateManager", "onUpdateResult result:" + result);
                    }
                }
                // A prompt is counted only when the dialog was shown or the flow started.
                // KEY_DIALOG_COUNT caps prompts in checkUpdateOnMainStart, and resetting
                // KEY_OPEN_COUNT to 0 makes the next main start skip the check.
                if (result) {
                    HashMap<String, Object> values = new HashMap<>();
                    values.put("KEY_DIALOG_COUNT", this.preferences.getInt("KEY_DIALOG_COUNT", 0) + 1);
                    values.put("KEY_OPEN_COUNT", 0);
                    this.preferences.putAll(values);
                }
            }
        }
    }

    /**
     * Builds the prompt for an already downloaded update from a custom layout with all padding
     * zeroed, so the layout controls the spacing. Both buttons close all CommonBaseDialog dialogs,
     * and only the positive one calls completeUpdate.
     */
    private void showUpdateDialog(Activity activity) {
        CommonAlertDialog.AlertConfig config = CommonAlertDialog.AlertConfig.create(activity);
        config.customView = activity.getLayoutInflater().inflate(LayoutIds.updateDialogLayout, null);
        config.verticalPadding = config.horizontalPadding = config.paddingLeft = config.paddingRight = config.paddingTop = config.paddingBottom = 0;
        TextView titleView = (TextView) config.customView.findViewById(ViewIds.titleId);
        TextView messageView = (TextView) config.customView.findViewById(ViewIds.messageId);
        TextView positiveView = (TextView) config.customView.findViewById(ViewIds.positiveButtonId);
        TextView negativeView = (TextView) config.customView.findViewById(ViewIds.negativeButtonId);
        // Night mode is read from the uiMode night bits only when SdkCheck.isAtLeastN() holds;
        // otherwise the light colours are used.
        boolean nightMode = SdkCheck.isAtLeastN() && (activity.getResources().getConfiguration().uiMode & 0x20) == 32;
        float dp2 = DensityUtil.dpToPx(activity, 2.0f);
        Drawable cancelButtonBackground;
        if (nightMode) {
            config.background = ColorUtil.createRoundDrawable(dp2, -14671580);
            titleView.setTextColor(-1);
            messageView.setTextColor(-1275068417);
            cancelButtonBackground = ColorUtil.createButtonBackground(0, 654311423, dp2);
        } else {
            config.background = ColorUtil.createRoundDrawable(dp2, -1);
            titleView.setTextColor(-570425344);
            messageView.setTextColor(-1979711488);
            cancelButtonBackground = ColorUtil.createButtonBackground(0, 637534208, dp2);
        }
        ViewUtils.setBackground(negativeView, cancelButtonBackground);
        positiveView.setTextColor(-1);
        ViewUtils.setBackground(positiveView, ColorUtil.createButtonBackground(-16611745, 654311423, dp2));
        negativeView.setTextColor(-16611745);
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                CommonBaseDialog.dismissAll();
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                CommonBaseDialog.dismissAll();
                UpdateChecker.this.updater.completeUpdate();
            }
        });
        CommonAlertDialog.showDialog(activity, config);
    }

    @Override 
    public void onInfo(ActivityTracker.ActivityInfo activityInfo) {
        // State 6 is treated as the activity going away; each stored reference is dropped so a
        // destroyed activity is not kept. The update case also drops the callback.
        if (activityInfo.getState() == 6) {
            if (activityInfo.getContext() == this.resumedActivity) {
                this.resumedActivity = null;
            }
            if (activityInfo.getContext() == this.dialogActivity) {
                // Closing the progress dialog along with its activity and nulling dialogActivity
                // makes a later handleCheckResult return early.
                CommonBaseDialog.dismissForActivity(this.dialogActivity);
                this.dialogActivity = null;
            }
            if (activityInfo.getContext() == this.updateActivity) {
                this.updateActivity = null;
                this.callback = null;
            }
        }
    }

    /**
     * Automatic check on main activity start, gated in this order: a fresh (not restored) start,
     * the hide flag, the open counter, an installed version older than 60 days, and fewer than two
     * prompts in the current 60-day period for this version.
     */
    public void checkUpdateOnMainStart(final Activity activity, Bundle savedInstanceState) {
        this.mainActivityStarted = true;
        // A non-null bundle means the activity is being recreated, which does not count as an app
        // open.
        if (savedInstanceState != null) {
            return;
        }
        if (isUpdateReminderHidden()) {
            return;
        }
        // The default of 1 lets the very first start proceed. After a prompt the counter is 0, so
        // the next start only bumps it to 1 and returns, and the start after that checks again.
        int openCount = this.preferences.getInt("KEY_OPEN_COUNT", 1);
        if (Logger.debug) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + openCount);
        }
        if (openCount < 1) {
            this.preferences.putInt("KEY_OPEN_COUNT", openCount + 1);
            return;
        }
        VersionInfo versionInfo = VersionInfo.load(activity);
        long nowTime = System.currentTimeMillis();
        if (Logger.debug) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + versionInfo);
            Log.i("UpdateManager", "checkUpdateInMainActivity nowTime:" + DateUtils.format(nowTime, null));
        }
        // 5184000000 毫秒为 60 天
        if (versionInfo.isValid() && nowTime - versionInfo.getLastUpdateTime() > 5184000000L) {
            String lastVersionName = this.preferences.getString("KEY_LAST_VERSION", "");
            // Index of the current 60-day period since the last install; for example, 130 days
            // gives 130 / 60 = 2 after integer division.
            int currentMultiple = (int) ((nowTime - versionInfo.getLastUpdateTime()) / 5184000000L);
            // A new version name restarts the bookkeeping: it stores the name and the current
            // period and removes the prompt count.
            if (!versionInfo.getVersionName().equals(lastVersionName)) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("KEY_LAST_VERSION", versionInfo.getVersionName());
                values.put("KEY_LAST_TWO_MONTH_MULTIPLE", currentMultiple);
                this.preferences.putAllAndRemove(values, "KEY_DIALOG_COUNT");
            }
            // Defaulting to the current period means a missing value never triggers a reset.
            int lastMultipleCount = this.preferences.getInt("KEY_LAST_TWO_MONTH_MULTIPLE", currentMultiple);
            if (Logger.debug) {
                Log.i("UpdateManager", "checkUpdateInMainActivity twoMonthMultiple:" + currentMultiple + " lastTwoMonthMultiple:" + lastMultipleCount);
            }
            // Entering a new 60-day period for the same version clears the prompt count, which
            // allows two more prompts.
            if (lastMultipleCount != currentMultiple) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("KEY_LAST_TWO_MONTH_MULTIPLE", currentMultiple);
                this.preferences.putAllAndRemove(values, "KEY_DIALOG_COUNT");
            }
            int dialogCount = this.preferences.getInt("KEY_DIALOG_COUNT", 0);
            if (Logger.debug) {
                Log.i("UpdateManager", "checkUpdateInMainActivity dialogOpenCount:" + dialogCount);
            }
            // At most two prompts per version and period, since handleUpdateResult increments the
            // count each time it prompts. The listener is registered before the asynchronous check
            // so onInfo can null resumedActivity if the activity dies first.
            if (dialogCount < 2) {
                ActivityTracker.getInstance().addInfoListener(this);
                this.resumedActivity = activity;
                this.updater.checkUpdate(new UpdateManager.InfoCallback() {
                    @Override
                    public void onInfo(AppUpdateInfo info) {
                        UpdateChecker.this.handleUpdateResult(info);
                    }
                });
            }
        }
    }

    /**
     * Manual check: shows a cancelable progress dialog while ProgressTimeoutTask waits up to 5
     * seconds for the result. Unlike the automatic path, neither the hide flag nor the prompt
     * counters apply.
     */
    public void showUpdateProgressDialog(final Activity activity) {
        // Developer-only toasts warn when checkUpdateOnMainStart or checkUpdateForResult has not
        // been called before this method.
        if (Logger.devChecks) {
            if (!this.mainActivityStarted) {
                ToastUtils.showText(activity, "首页没有调用检查更新");
            } else if (!this.newsChecked) {
                ToastUtils.showText(activity, "设置界面没有调用News检测");
            }
        }
        ActivityTracker.getInstance().addInfoListener(this);
        this.dialogActivity = activity;
        // Constructing the task claims progressStartTime and schedules the 5-second timeout; the
        // same object then receives the check result.
        final ProgressTimeoutTask timeoutTask = new ProgressTimeoutTask();
        this.updater.checkUpdate(timeoutTask);
        ProgressDialog.ProgressConfig config = ProgressDialog.ProgressConfig.createDefault(activity);
        config.message = activity.getString(StringIds.msgUpdateDialogTitle);
        config.cancelable = true;
        // Any dismissal, including a user cancel, zeroes the token and removes the timeout, so a
        // late result does nothing.
        config.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                timeoutTask.onProgressDismissed();
            }
        };
        ProgressDialog.showProgress(activity, config);
    }

    /**
     * Reports through an UpdateFlag whether an update can be offered, without showing UI or
     * touching the counters.
     */
    public void checkUpdateForResult(Activity activity, UpdateCallback updateCallback) {
        this.newsChecked = true;
        ActivityTracker.getInstance().addInfoListener(this);
        this.updateActivity = activity;
        this.callback = updateCallback;
        this.updater.checkUpdate(new UpdateManager.InfoCallback() {
            @Override
            public void onInfo(AppUpdateInfo info) {
                UpdateFlag flag = new UpdateFlag();
                flag.setEnabled(true);
                // The flag is cleared for a failed check (null info), when immediate is allowed
                // but flexible is not, or when the update is installed or none is available.
                if (info == null || (!info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                    flag.setEnabled(false);
                } else if (info.installStatus() == InstallStatus.INSTALLED || info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                    flag.setEnabled(false);
                }
                // callback is read at result time, so it is null once the activity is gone, or it
                // is the newer callback if this method ran again in the meantime.
                if (UpdateChecker.this.callback != null) {
                    UpdateChecker.this.callback.onResult(flag);
                }
            }
        });
    }

    /**
     * Persistent opt-out read by checkUpdateOnMainStart and handleUpdateResult; the manual
     * progress check ignores it.
     */
    public boolean isUpdateReminderHidden() {
        return this.preferences.getBoolean("KEY_HIDE_UPDATE_REMINDER", false);
    }

    public void setUpdateReminderHidden(boolean value) {
        this.preferences.putBoolean("KEY_HIDE_UPDATE_REMINDER", value);
    }
    /**
     * Receives one manual check result and races it against a 5-second timeout, using
     * progressStartTime as a shared token. A result that arrives early is held until the dialog
     * has shown for 2 seconds.
     */
    private final class ProgressTimeoutTask implements UpdateManager.InfoCallback, Runnable {
        /**
         * Declared before the initializer block, so it is already set when the block copies it
         * into progressStartTime.
         */
        private final long startTime = SystemClock.elapsedRealtime();

        {
            progressStartTime = startTime;
            // run() fires after 5000 ms unless onInfo or onProgressDismissed removes it first.
            MainHandler.getInstance().postDelayed(this, 5000);
        }

        /**
         * Closes the progress dialog and maps the result to one outcome. A missing result or
         * nothing to install toasts msgCheckTimeout, and an update that is downloading toasts
         * msgDownloaded. Otherwise the method completes a finished download or starts the Play
         * flow, toasting msgUpdateFailed if that call returns false.
         */
        private void handleCheckResult(AppUpdateInfo info) {
            // Checked again because this may run after a delay during which the dialog was
            // dismissed or a newer task started.
            if (progressStartTime != startTime) {
                return;
            }
            if (dialogActivity == null) {
                return;
            }
            CommonBaseDialog.dismissForActivity(dialogActivity);
            int msgId;
            if (info == null) {
                msgId = StringIds.msgCheckTimeout;
            } else {
                int appUpdateType = -1;
                if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateType = AppUpdateType.FLEXIBLE;
                } else if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    appUpdateType = AppUpdateType.IMMEDIATE;
                }
                if (info.installStatus() == InstallStatus.INSTALLED || info.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE || appUpdateType == -1) {
                    msgId = StringIds.msgCheckTimeout;
                } else if (info.installStatus() == InstallStatus.DOWNLOADING) {
                    msgId = StringIds.msgDownloaded;
                } else {
                    boolean result = true;
                    if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        result = updater.completeUpdate();
                    } else {
                        result = updater.startUpdateFlow(info, appUpdateType, dialogActivity, 1059);
                        if (Logger.debug) {
                            Log.i("UpdateManager", "onCheckUpdateResult result:" + result);
                        }
                    }
                    if (!result) {
                        ToastUtils.show(dialogActivity, StringIds.msgUpdateFailed);
                    }
                    // Returns here so the shared toast below is not shown after an install step.
                    return;
                }
            }
            ToastUtils.show(dialogActivity, msgId);

        }

        @Override 
        public void onInfo(final AppUpdateInfo info) {
            MainHandler mainHandler = MainHandler.getInstance();
            // 停止倒计时消息
            mainHandler.removeCallbacks(this);
            // A stale or cancelled task drops the result; its timeout was already removed above.
            if (progressStartTime != startTime) {
                return;
            }
            // Keeps the dialog up for at least 2 seconds. A result after 500 ms gives a diff of
            // 1500, so it is handled 1500 ms later. A result after 3 seconds gives a negative diff
            // and is handled at once.
            long diff = 2000 - (SystemClock.elapsedRealtime() - startTime);
            if (diff > 0) {
                mainHandler.postDelayed(new Runnable() {
                    @Override 
                    public void run() {
                        handleCheckResult(info);
                    }
                }, diff);
            } else {
                handleCheckResult(info);
            }
        }

        /**
         * Called from the dismiss listener set in showUpdateProgressDialog.
         */
        public void onProgressDismissed() {
            if (Logger.debug) {
                Log.i("UpdateManager", "onProgressDialogDismiss");
            }
            // progress取消了，更新多次检查就失效了。
            if (progressStartTime > 0) {
                progressStartTime = 0;
                // 这里主动取消倒计时。
                MainHandler.getInstance().removeCallbacks(this);
                if (Logger.debug) {
                    Log.i("UpdateManager", "onCheckUpdateResult 关闭进度弹窗取消任务");
                }
            }
        }

        @Override 
        public void run() {
            // 弹窗还在显示，则等待时间到了，获取失败
            if (progressStartTime > 0) {
                if (Logger.debug) {
                    Log.i("UpdateManager", "onCheckUpdateResult 5秒倒计时结束");
                }
                // Zeroing the token first makes any result that arrives later stop at the token
                // checks.
                progressStartTime = 0;
                // 这里要销毁弹窗
                CommonBaseDialog.dismissAll();
                ToastUtils.show(dialogActivity, StringIds.msgCheckTimeout);
            }
        }
    }


}
