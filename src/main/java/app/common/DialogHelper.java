package app.common;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.ButtonDialog;
import app.res.StringIds;

/**
 * The drawer's yes/no confirm before its reset action.
 */
public abstract class DialogHelper {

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
