package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.theme.ThemeApplier;

import ui.theme.ThemeBackgroundFragment;

/**
 * Two-button dialog. choseNo and choseYes record the last button pressed, and onDismiss reports
 * the outcome. Both callbacks get true for No: their callers revert the volume on true and, on
 * false (Yes), keep the maximum and switch the prompt off.
 */
public class YesNoDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    private boolean choseNo;
    private boolean choseYes;
    private ChoiceListener choiceListener;
    private DismissListener dismissCallback;

    /**
     * The argument is true for the No button.
     */
    public interface ChoiceListener {
        void onChoice(boolean choseNo);
    }

    /**
     * The argument is false only when Yes was pressed; No, back or tapping outside give true.
     */
    public interface DismissListener {
        void onDismissed(boolean choseNo);
    }

    public static YesNoDialog newInstance() {
        return new YesNoDialog();
    }

    /**
     * True when a fragment with this tag is already added, which lets callers avoid showing a
     * duplicate.
     */
    public static boolean hasFragment(FragmentManager fragmentManager, String str) {
        return fragmentManager.findFragmentByTag(str) != null;
    }

    @Override
    public View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.yesNoDialog, container, false);
        ThemeApplier.getInstance().apply(view);
        view.findViewById(ViewIds.noButton).setOnClickListener(this);
        view.findViewById(ViewIds.yesButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The choice listener fires before dismiss(), so it runs before the dismiss callback.
        if (v.getId() == ViewIds.noButton) {
            this.choseNo = true;
            this.choseYes = false;
            if (this.choiceListener != null) {
                this.choiceListener.onChoice(true);
            }
        } else if (v.getId() == ViewIds.yesButton) {
            this.choseNo = false;
            this.choseYes = true;
            if (this.choiceListener != null) {
                this.choiceListener.onChoice(false);
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal without Yes, such as back or tapping outside, counts as No.
        if (!this.choseYes) {
            this.choseNo = true;
        }
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismissed(this.choseNo);
        }
        super.onDismiss(dialog);
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void setDismissCallback(DismissListener dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
