/*
 * Shows a guide dialog before the equalizer asks for audio-recording permission. newInstance
 * passes two flags as arguments, and onCreateContentView reads them back. Clicking OK while the
 * host is an EqualizerActivity starts one of two record-audio requests and sets actionTaken. When
 * that has not happened, onDismiss may request the notification permission instead and stores a
 * checked do-not-ask box.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.resource.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;

import app.ui.DoubleClickGuard;
import app.ui.SettingsManager;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.prisario.base.activity.BActivity;

import ui.theme.ThemeBackgroundFragment;

public class EqualizerGuideDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    /**
     * Set only when OK reached an EqualizerActivity. It tells onDismiss that a permission request
     * already ran, so the fallback steps there are skipped.
     */
    private boolean actionTaken;
    private AppCompatCheckBox doNotAskCheckBox;
    /**
     * These defaults apply when the dialog is created without arguments: the checkbox row is shown
     * and OK takes the settings-path request.
     */
    private boolean showDoNotAskAgain = true;
    private boolean fromInitialize = false;

    public static EqualizerGuideDialog newInstance(boolean showDoNotAskAgain, boolean fromInitialize) {
        EqualizerGuideDialog dialog = new EqualizerGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDoNotAskAgain", showDoNotAskAgain);
        bundle.putBoolean("fromInitialize", fromInitialize);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Arguments override the field defaults, and a missing key reads as false.
        if (getArguments() != null) {
            showDoNotAskAgain = getArguments().getBoolean("showDoNotAskAgain");
            fromInitialize = getArguments().getBoolean("fromInitialize");
        }

        View inflate = inflater.inflate(LayoutIds.dialog_equalizer_guide, viewGroup, false);
        inflate.findViewById(ViewIds.layout_do_not_ask)
                .setVisibility(showDoNotAskAgain ? View.VISIBLE : View.GONE);
        // With the checkbox row gone, the content container takes its top margin from a dimension
        // resource instead. The cast expects its parent to be a LinearLayout.
        if (!showDoNotAskAgain) {
            FrameLayout contentContainer = inflate.findViewById(ViewIds.content_container);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
            layoutParams.topMargin = ((BaseActivity) activity).getResources().getDimensionPixelSize(DimenIds.dialog_margin_top);
            contentContainer.setLayoutParams(layoutParams);
        }
        inflate.findViewById(ViewIds.btn_cancel).setOnClickListener(this);
        ((TextView) inflate.findViewById(ViewIds.btn_ok)).setOnClickListener(this);
        doNotAskCheckBox = inflate.findViewById(ViewIds.cb_do_not_ask);
        doNotAskCheckBox.setOnClickListener(this);
        ThemeApplier.getInstance().apply(inflate);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any branch runs, including checkbox taps.
        if (DoubleClickGuard.isDoubleClick())
            return;

        // A checkbox tap stores the inverse of the checked state at once and returns without
        // dismissing, so the dialog stays open.
        if (view.getId() == ViewIds.cb_do_not_ask) {
            SettingsManager.getInstance().setShowRecordPermissionDialog(!doNotAskCheckBox.isChecked());
            return;
        }

        if (view.getId() == ViewIds.btn_ok) {
            BActivity bActivity = activity;
            if (bActivity instanceof EqualizerActivity) {
                actionTaken = true;
                // fromInitialize picks which of the activity's two request methods runs.
                if (fromInitialize) {
                    ((EqualizerActivity) bActivity).requestRecordAudio();
                } else {
                    ((EqualizerActivity) bActivity).requestRecordAudioFromSettings();
                }
            }
        }
        // OK and cancel both reach this line. The cancel button has no other effect.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs only when OK did not start a request. doNotAskCheckBox is assigned in
        // onCreateContentView, so this expects the view to have been created.
        if (!actionTaken) {
            if (fromInitialize && activity instanceof EqualizerActivity) {
                ((EqualizerActivity) activity).requestNotificationPermission();
            }
            if (doNotAskCheckBox.isChecked()) {
                SettingsManager.getInstance().setShowRecordPermissionDialog(false);
            }
        }
    }
}
