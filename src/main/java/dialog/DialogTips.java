/*
 * A DialogFragment whose onCreateDialog builds a plain AlertDialog from string resources.
 * newInstance passes no arguments, so there is no state to restore.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prisario.equalizer.R;

/**
 * The settings screen's tips: how to keep the equalizer working, in one dialog.
 */
public class DialogTips extends DialogFragment {

    public static DialogTips newInstance() {
        return new DialogTips();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener; AlertDialog dismisses itself on the click.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tips_title)
                .setMessage(R.string.tips_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
