/*
 * Shows a themed two-button confirm/cancel dialog and records in two flags which outcome ended it.
 * Confirm sets secondSelected, while cancel or any dismissal without a confirm click sets
 * firstSelected.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import ui.theme.ThemeBackgroundFragment;

public class SelectDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    private boolean secondSelected;
    private boolean firstSelected;


    public static SelectDialog newInstance() {
        return new SelectDialog();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.dialogSelect, container, false);
        ThemeApplier.getInstance().apply(root);

        ((TextView) root.findViewById(ViewIds.selectDialogMessage)).setTextColor(ThemeApplier.getInstance().isLightTheme() ? 0xCC000000 : 0xCCFFFFFF);

        root.findViewById(ViewIds.dialogConfirm).setOnClickListener(this);
        root.findViewById(ViewIds.dialogCancel).setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.dialogCancel) {
            firstSelected = true;
            secondSelected = false;
        } else if (v.getId() == ViewIds.dialogConfirm) {
            firstSelected = false;
            secondSelected = true;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal not preceded by a confirm click counts as the first choice.
        if (!secondSelected) {
            firstSelected = true;
        }
        super.onDismiss(dialog);
    }

}
