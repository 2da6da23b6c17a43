/*
 * Sets up the shared button dialog as a tip with a title, an extra content layout, Cancel and
 * Confirm, then adjusts parts of the built view. Confirm checks the permission again: if it is
 * still missing, a failure toast appears; otherwise the granted state is recorded. The dismiss
 * listener resets the tip-shown setting to false.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.theme.ThemeApplier;

import app.util.ColorUtil;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.ToastUtils;

import app.permission.PermissionChecker;
import app.ui.SettingsManager;

import com.prisario.base.activity.BaseDialogFragment;

public class BoosterTipDialog extends ButtonDialog {
    /**
     * The argument must be set in the constructor so ButtonDialog lays out its buttons on
     * multiple lines.
     */
    public BoosterTipDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultiLinesButton", true);
        setArguments(bundle);
    }

    /**
     * Runs from the positive button. The dialog and which arguments are unused, and the outcome
     * depends only on PermissionChecker for the current activity.
     */
    private void onConfirm(BaseDialogFragment dialog, int which) {
        if (!PermissionChecker.hasPermission(this.activity)) {
            ToastUtils.showToast(this.activity, StringIds.tipActionFailed);
        } else {
            PermissionChecker.setPermissionGranted(true);
        }
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each setter returns the dialog, so the options can be chained. They must all be in place
        // before super.createView builds the view. The negative listener is empty.
        setExtraLayoutRes(LayoutIds.boosterTipContent).setTitle(getString(StringIds.boosterTipTitle)).setNegativeText(getString(StringIds.cancel)).setPositiveText(getString(StringIds.confirm)).setPositiveListener((dialog, which) -> onConfirm(dialog, which)).setNegativeListener((dialog, which) -> {
        }).setDismissListener(dialogInterface -> SettingsManager.getInstance().setBoosterTipShown(false));
        View view = super.createView(layoutInflater, viewGroup, bundle);
        View messageLayout = view.findViewById(ViewIds.messageLayout);
        if (messageLayout != null) {
            // The padding on the message area is removed so the extra content sits flush with its
            // edges.
            messageLayout.setPadding(0, 0, 0, 0);
        }
        View tvMessage = view.findViewById(ViewIds.messageText);
        if (tvMessage != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvMessage.getLayoutParams();
            // The end margin is 37dp in right-to-left layouts and 27dp otherwise. The cast assumes
            // the message text sits inside a ConstraintLayout.
            layoutParams.setMarginEnd(DensityUtil.dpToPx(tvMessage.getContext(), DarkModeUtil.isRtl(tvMessage.getContext()) ? 37.0f : 27.0f));
            tvMessage.setLayoutParams(layoutParams);
        }
        View ivPrompt = view.findViewById(ViewIds.promptIcon);
        if (ivPrompt != null) {
            ivPrompt.setOnClickListener(this);
        }
        View rlContainer = view.findViewById(ViewIds.messageContainer);
        if (rlContainer != null) {
            // Rounded background with 16dp corners, filled with -657931 under a light theme and -1
            // otherwise.
            rlContainer.setBackground(ColorUtil.createRoundRectDrawable(DensityUtil.dpToPx(this.activity, 16.0f), ThemeApplier.getInstance().isLightTheme() ? -657931 : -1));
        }
        return view;
    }
}
