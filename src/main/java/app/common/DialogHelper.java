package app.common;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.ButtonDialog;
import app.dialog2.RateDialog;
import app.permission.PermissionChecker;
import app.res.StringIds;

/**
 * Dialog steps the drawer puts before its actions: the overlay permission, and a yes/no confirm.
 */
public abstract class DialogHelper {

    /**
     * Runs the action when the app may draw over other apps; otherwise asks for that permission
     * (RateDialog opens the system page) and the action is not run.
     */
    public static void runAfterPermission(FragmentActivity activity, Runnable action) {
        if (PermissionChecker.hasPermission(activity)) {
            action.run();
        } else {
            RateDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Asks before resetting; the action runs only on the positive button.
     */
    public static void showConfirm(FragmentActivity activity, Runnable action) {
        ButtonDialog.newInstance()
                .setMessage(activity.getString(StringIds.resetConfirmMessage))
                .setNegativeText(activity.getString(StringIds.cancel))
                .setPositiveText(activity.getString(StringIds.confirm))
                .setPositiveListener((dialog, which) -> action.run())
                .show(activity.getSupportFragmentManager(), null);
    }
}
