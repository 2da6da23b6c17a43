/*
 * Names an effect, either saving a copy as a new effect or renaming an existing one. The factories
 * put a target code and an effect into the arguments. Target 0 suggests an unused name and adds
 * the result, and any other target updates the effect through a renamed copy. Three text watcher
 * callbacks track each edit so that names over 80 characters are cut back. A delete button, when
 * the chosen layout has one, leads to a confirmation dialog that deletes the effect.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelor.library.activity.base.BaseActivity;
import com.prisario.base.activity.BaseDialogFragment;
import com.prisario.equalizer.entity.Effect;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.KeyboardUtil;
import app.util.ToastUtils;

import app.theme.ThemeApplier;
import app.window.PlayerManager;
import ui.theme.ThemedActivityFragment;

public class EffectRenameDialog extends ThemedActivityFragment implements View.OnClickListener, TextWatcher {
    private EditText nameEdit;
    private ImageView clearButton;
    private Effect effect;
    /**
     * 0 adds a new effect on OK; any other value updates the existing effect.
     */
    private int target;
    /**
     * changeStart and lastLength are written by onTextChanged and beforeTextChanged and read by
     * afterTextChanged to locate the inserted text.
     */
    int changeStart = 0;
    int lastLength;
    private final int maxLength = 80;

    /**
     * Stores the player's current effect, read at the moment of the call, together with the given
     * target.
     */
    public static EffectRenameDialog newInstanceForTarget(int i) {
        EffectRenameDialog effectRenameDialog = new EffectRenameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", i);
        bundle.putParcelable("effect", PlayerManager.getInstance().getCurrentEffect());
        effectRenameDialog.setArguments(bundle);
        return effectRenameDialog;
    }

    /**
     * Always uses target 1, so OK renames this effect instead of adding a new one.
     */
    public static EffectRenameDialog newInstanceForEffect(Effect effect) {
        EffectRenameDialog effectRenameDialog = new EffectRenameDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", 1);
        bundle.putParcelable("effect", effect);
        effectRenameDialog.setArguments(bundle);
        return effectRenameDialog;
    }

    /**
     * Runs only from the confirmation dialog's positive button, so deletion needs that second
     * step.
     */
    private void deleteEffect(BaseDialogFragment dialog, int button) {
        PlayerManager.getInstance().deleteEffect(effect);
        ToastUtils.show(activity, StringIds.effect_deleted);
    }

    private void showDeleteConfirm() {
        ButtonDialog confirmDialog = ButtonDialog.newInstance();
        confirmDialog.setTitle(getString(StringIds.delete_effect_title)).setMessage(getString(StringIds.delete_effect_message)).setPositiveText(getString(StringIds.delete)).setPositiveListener((dialog, which) -> deleteEffect(dialog, which));
        confirmDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected int getLayoutId() {
        return 37;
    }

    // Cuts the overflow off the end of the inserted text so the name stays within 80 characters.
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        if (length > 80) {
            // If the old length was 78 and 5 characters are pasted at position 10, the length is
            // 83. length2 becomes (83-78)-(83-80)=2, plus 10 gives 12, and delete(12, 15) drops
            // the last 3 pasted characters, leaving 80. The cursor then sits at 12, after the kept
            // part. The setText call re-enters the watcher at length 80, so no second cut happens.
            int length2 = (length - lastLength) - (length - 80);
            int i = changeStart;
            length2 += i;
            Editable delete = editable.delete(length2, (i + length) - lastLength);
            nameEdit.setText(delete.toString());
            nameEdit.setSelection(length2);
            ToastUtils.show(activity, StringIds.name_too_long);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This length before the edit is compared with the new length to find how many characters
        // came in.
        lastLength = charSequence.length();
    }

    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.dialog_button_cancel) {
            dismiss();
        } else if (id == ViewIds.dialog_button_delete) {
            // The rename dialog closes before the confirmation opens.
            dismiss();
            showDeleteConfirm();
        } else if (id == ViewIds.dialog_button_ok) {
            String editText = nameEdit.getText().toString().trim();
            if (editText.isEmpty()) {
                ToastUtils.show(activity, StringIds.name_empty);
            } else if (!PlayerManager.getInstance().hasEffectName(editText)) {
                dismiss();
                // The new name goes on a copy, and PlayerManager receives the copy; the effect
                // held in the arguments keeps its old name.
                Effect copy = effect.copy();
                copy.setName(editText);
                if (target == 0) {
                    PlayerManager.getInstance().addEffect(copy);
                } else {
                    PlayerManager.getInstance().updateEffect(copy);
                }
            } else {
                ToastUtils.show(activity, StringIds.name_exists);
            }
        } else if (id == ViewIds.dialog_edit_clear) {
            TextView textView = nameEdit;
            if (textView != null) {
                textView.setText("");
            }
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            target = getArguments().getInt("target");
            effect = getArguments().getParcelable("effect");
        }
        // dialog_effect_save is used when an effect is present and it is a preset or target is 0;
        // otherwise, including when effect is null, dialog_effect_edit is used.
        View inflate = layoutInflater.inflate((effect == null || !(effect.isPreset() || target == 0)) ? LayoutIds.dialog_effect_edit : LayoutIds.dialog_effect_save, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(ViewIds.dialog_title);
        TextView textView2 = (TextView) inflate.findViewById(ViewIds.dialog_button_cancel);
        TextView textView3 = (TextView) inflate.findViewById(ViewIds.dialog_button_ok);
        clearButton = (ImageView) inflate.findViewById(ViewIds.dialog_edit_clear);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        TextView textView4 = (TextView) inflate.findViewById(ViewIds.dialog_button_delete);
        // The delete button may be absent from the chosen layout, so it is wired only when found.
        if (textView4 != null) {
            textView4.setOnClickListener(this);
        }
        nameEdit = (EditText) inflate.findViewById(ViewIds.dialog_edit);
        nameEdit.addTextChangedListener(this);
        KeyboardUtil.showKeyboard(nameEdit, activity);
        if (target == 0) {
            textView.setText(StringIds.save);
            textView3.setText(StringIds.save);
            List effects = PlayerManager.getInstance().getEffects();
            // The first effect is skipped when collecting names that are already taken.
            effects.remove(0);
            List names = new ArrayList(effects.size());
            Iterator it = effects.iterator();
            while (it.hasNext()) {
                names.add(((Effect) it.next()).getName());
            }
            String format = ((BaseActivity) activity).getString(StringIds.custom_effect) + " ";
            int index = 1;

            // The suggestion is the localized custom-effect label, a space and the lowest number
            // from 1 up that no effect uses. If the label with 1 and the label with 2 already
            // exist, the field gets the label with 3.
            while (names.contains(format + index)) {
                index++;
            }

            String str = format + index;
            nameEdit.setText(str);
        } else {
            textView.setText(StringIds.rename_effect);
            textView3.setText(StringIds.confirm);
            if (effect != null) {
                nameEdit.setText(effect.getDisplayName(activity));
            }
        }
        // Selecting the whole name lets the first keystroke replace it.
        Selection.selectAll(nameEdit.getText());
        ThemeApplier.getInstance().apply(inflate);
        return inflate;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        KeyboardUtil.hideKeyboard(nameEdit, activity);
        super.onDismiss(dialogInterface);
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Records where the change starts, for afterTextChanged.
        changeStart = i;
        if (nameEdit.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
