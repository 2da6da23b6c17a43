/*
 * Shows a themed rating prompt with confirm and cancel buttons. Confirm opens an app page, and
 * cancel only closes the dialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.theme.ThemeApplier;

import app.ui.DeviceUtils;
import app.ui.DoubleClickGuard;

import ui.theme.ThemeBackgroundFragment;

public class RateDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    public static RateDialog newInstance() {
        return new RateDialog();
    }

    @Override
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.rateDialog, container, false);
        ThemeApplier.getInstance().apply(view);
        view.findViewById(ViewIds.confirmButton).setOnClickListener(this);
        view.findViewById(ViewIds.cancelButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the DoubleClickGuard window are dropped before anything happens.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Both buttons dismiss first; only confirm then opens the page, using the same code that
        // FeedbackDialog passes.
        dismiss();
        if (v.getId() == ViewIds.confirmButton) {
            DeviceUtils.openAppPage(this.activity, 12590);
        }
    }
}
