/*
 * Lets the user rename an edge color entry that arrives through the fragment arguments.
 * onCreateView reads the entity, fills the field with its current name capped at 12 characters and
 * shows the keyboard. The OK click checks the trimmed text, renames the entity in place, saves it
 * on a background executor and then posts a refresh to the main thread. The text watcher only
 * toggles the clear button, and dismissal hides the keyboard.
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

import com.zenlelor.library.entity.EdgeEntity;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import util.EditTextUtils;
import app.util.KeyboardUtil;
import app.util.MainHandler;
import app.util.ToastUtils;

import app.database.EdgeDbManager;
import app.database.ExecutorUtils;
import app.theme.ThemeApplier;
import edge.EdgeColorManager;
import ui.theme.ThemedActivityFragment;

public class EdgeRenameDialog extends ThemedActivityFragment implements View.OnClickListener, TextWatcher {
    private EdgeEntity entity;
    private EditText nameEdit;
    private ImageView clearButton;

    /**
     * onCreateView reads the entity back from the same "entity" key, so an instance built without
     * this factory has no entity to edit.
     */
    public static EdgeRenameDialog newInstance(EdgeEntity edgeEntity) {
        EdgeRenameDialog edgeRenameDialog = new EdgeRenameDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", edgeEntity);
        edgeRenameDialog.setArguments(bundle);
        return edgeRenameDialog;
    }

    @Override
    protected int getSoftInputMode() {
        return 37;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.dialog_button_cancel) {
            dismiss();
        } else if (id == ViewIds.dialog_button_ok) {
            // The trimmed text is what gets checked and stored, so surrounding spaces are dropped
            // and a name made only of spaces counts as empty.
            String editText = nameEdit.getText().toString().trim();
            if (editText.isEmpty()) {
                ToastUtils.show(this.activity, StringIds.name_empty);
            } else if (!EdgeDbManager.getInstance().exists(editText)) {
                // The dialog closes first, and the name is set on the entity object before the
                // background task is queued, so the task's update writes the new name.
                dismiss();
                entity.setColorName(editText);
                ExecutorUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The database update runs off the main thread, and notifyRefresh is
                        // posted back to the main thread only after update returns, so a refresh
                        // follows the save.
                        EdgeDbManager.getInstance().update(entity);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                EdgeColorManager.getInstance().notifyRefresh();
                            }
                        });
                    }
                });
            } else {
                ToastUtils.show(this.activity, StringIds.name_exists);
            }
        } else if (id == ViewIds.dialog_edit_clear) {
            TextView textView = nameEdit;
            if (textView != null) {
                // Clearing the text fires onTextChanged, which hides the clear button.
                textView.setText("");
            }
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
        }
        View inflate = layoutInflater.inflate(LayoutIds.dialog_edge_rename, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(ViewIds.dialog_button_cancel);
        TextView textView2 = (TextView) inflate.findViewById(ViewIds.dialog_button_ok);
        textView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        int primaryColor = ThemeApplier.getInstance().getTheme().getPrimaryColor();
        textView.setTextColor(primaryColor);
        textView2.setTextColor(primaryColor);
        nameEdit = (EditText) inflate.findViewById(ViewIds.dialog_edit);
        // The watcher is added before the initial setText below, so that setText already runs
        // onTextChanged and shows the clear button when the name is not empty.
        nameEdit.addTextChangedListener(this);
        clearButton = (ImageView) inflate.findViewById(ViewIds.dialog_edit_clear);
        clearButton.setOnClickListener(this);
        EditTextUtils.setMaxLength(nameEdit, 12);
        KeyboardUtil.showKeyboard(nameEdit, this.activity);
        nameEdit.setText(entity.getColorName());
        // Selecting the whole name lets the first keystroke replace it.
        Selection.selectAll(nameEdit.getText());
        ThemeApplier.getInstance().apply(inflate);
        return inflate;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        // Hides the keyboard for the edit field before the base dismissal runs.
        KeyboardUtil.hideKeyboard(nameEdit, this.activity);
        super.onDismiss(dialogInterface);
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (nameEdit.getText().length() == 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
