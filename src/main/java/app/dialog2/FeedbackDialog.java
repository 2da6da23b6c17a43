/*
 * Shows a themed one-button dialog whose confirm button opens an app page. It clears the opening
 * flag in OpenMusicPlayerDialog when it closes.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.theme.ThemeApplier;

import app.ui.DeviceUtils;

import ui.theme.ThemeBackgroundFragment;

public class FeedbackDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    public static FeedbackDialog newInstance() {
        return new FeedbackDialog();
    }

    @Override
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.feedbackDialog, container, false);
        ThemeApplier.getInstance().apply(view);
        view.findViewById(ViewIds.confirmButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before anything else, so any click closes it; only the confirm
        // button then opens the page.
        dismiss();
        if (v.getId() == ViewIds.confirmButton) {
            DeviceUtils.openAppPage(this.activity, 12590);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the opening flag in OpenMusicPlayerDialog however the dialog closes, before the
        // base class handles the dismissal.
        OpenMusicPlayerDialog.setOpening(false);
        super.onDismiss(dialog);
    }
}
