/*
 * Wraps the Play Core AppUpdateManager, created lazily on the application context with this object
 * registered as its install-state listener. checkUpdate turns the asynchronous info task into a
 * single InfoCallback call and passes null on failure. completeUpdate and startUpdateFlow turn
 * thrown exceptions into a false return. onStateUpdate completes a finished download at once and
 * shows toasts for the other progress states.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

import app.util.ActivityTracker;
import util.ExceptionUtils;
import app.util.Logger;
import app.util.ToastUtils;

public class UpdateManager implements InstallStateUpdatedListener {
    /**
     * Null until the first getAppUpdateManager call; every method except onStateUpdate goes
     * through that getter.
     */
    private AppUpdateManager updateManager;

    /**
     * Package-private result hook used by UpdateChecker; it receives null when the info request
     * fails.
     */
    interface InfoCallback {
        void onInfo(AppUpdateInfo info);
    }

    /**
     * A task completes either by success or by failure, so each call reaches the callback once;
     * the callback cannot tell a failed request from a null success.
     */
    void checkUpdate(final InfoCallback callback) {
        Task<AppUpdateInfo> task = getAppUpdateManager().getAppUpdateInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                if (Logger.debug) {
                    Log.i("UpdateManager", info != null ? "checkUpdate onSuccess flexibleAllowed: " + info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) + " immediateAllowed: " + info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) + " versionCode: " + info.availableVersionCode() + " downloadSize: " + info.totalBytesToDownload() + " installStatus: " + info.installStatus() + " updateAvailability: " + info.updateAvailability() : "checkUpdate onSuccess: null");
                }
                callback.onInfo(info);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exc) {
                if (Logger.debug) {
                    Log.i("UpdateManager", "checkUpdate onFailure:" + ExceptionUtils.getMessage(exc));
                }
                callback.onInfo(null);
            }
        });
    }

    /**
     * Returns false instead of throwing; the manual check path turns false into a msgUpdateFailed
     * toast.
     */
    public boolean completeUpdate() {
        try {
            getAppUpdateManager().completeUpdate();
            return true;
        } catch (Exception e) {
            Logger.logException("UpdateManager", e);
            return false;
        }
    }

    /**
     * Registration happens only when the manager is created, so the listener is added once per
     * UpdateManager. The manager is built from the Application held by ActivityTracker rather than
     * from an activity.
     */
    public AppUpdateManager getAppUpdateManager() {
        if (this.updateManager == null) {
            AppUpdateManager create = AppUpdateManagerFactory.create(ActivityTracker.getInstance().getApplication());
            this.updateManager = create;
            create.registerListener(this);
        }
        return this.updateManager;
    }

    @Override 
    public void onStateUpdate(InstallState state) {
        if (Logger.debug) {
            Log.i("UpdateManager", "onStateUpdate installStatus: " + state.installStatus() + " bytesDownloaded: " + state.bytesDownloaded() + " totalBytesToDownload: " + state.totalBytesToDownload() + " installErrorCode: " + state.installErrorCode());
        }
        // DOWNLOADED means the download finished, so the install is completed right away.
        // updateManager is already set here, because registration happens in getAppUpdateManager.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            if (Logger.debug) {
                Log.i("UpdateManager", "completeUpdate");
            }
            this.updateManager.completeUpdate();
        } else if (state.installStatus() == InstallStatus.PENDING) {
            Application application2 = ActivityTracker.getInstance().getApplication();
            if (application2 != null) {
                ToastUtils.show(application2, StringIds.msgPending);
            }
        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
            Application application22 = ActivityTracker.getInstance().getApplication();
            if (application22 != null) {
                ToastUtils.show(application22, StringIds.msgDownloaded);
            }
        } else if (state.installStatus() == InstallStatus.UNKNOWN) {
            Application application23 = ActivityTracker.getInstance().getApplication();
            if (application23 != null) {
                ToastUtils.show(application23, StringIds.msgPendingDownload);
            }
        } else if (state.installStatus() == InstallStatus.FAILED) {
            Application application24 = ActivityTracker.getInstance().getApplication();
            if (application24 != null) {
                ToastUtils.show(application24, StringIds.msgUpdateFailed);
            }
        }
    }

    /**
     * Returns Play's result of starting the flow with the caller's activity and request code, or
     * false if the call throws; the automatic path counts a prompt only when this is true.
     */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType, Activity activity, int requestCode) {
        try {
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, updateType, activity, requestCode);
        } catch (Exception e) {
            Logger.logException("UpdateManager", e);
            return false;
        }
    }
}
