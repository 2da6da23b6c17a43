/*
 * Shows a colour picker with an alpha slider, two preview panels and a hex text field for editing
 * the colour stored on an EdgeEntity, then writes the choice back through EdgeColorManager. The
 * entity and a fromType code arrive in the arguments and are read in onCreateView. selectedColor
 * is the shared current value: onColorChanged updates it, and onClick saves it. Picker and text
 * field feed each other. A picked colour rewrites the hex text, and typed hex moves the picker,
 * with ignoreNextChange stopping the echo back into the text field.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.ui.ColorParser;
import app.ui.DeviceUtils;
import app.ui.EditTextTinter;
import app.util.KeyboardUtil;
import app.util.ScreenUtils;
import ui.theme.ThemedActivityFragment;

import com.zenlelor.library.entity.EdgeEntity;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerView;

import edge.EdgeColorManager;

public class ColorDialog extends ThemedActivityFragment implements View.OnClickListener, ColorPickerView.OnColorChangedListener, TextWatcher {

    private EdgeEntity entity;
    private ColorPanelView colorPanel;
    private ColorPickerView colorPicker;
    private EditText hexInput;

    /**
     * Colour being edited, starting from the entity's value, or 0 when no entity was passed.
     */
    private int selectedColor;

    /**
     * 0 adds the entity to EdgeColorManager on save and 1 moves it; any other value only updates
     * the entity.
     */
    private int fromType;
    /**
     * Set just before typed text moves the picker, so the callback that follows leaves the text
     * alone; onColorChanged clears it on every call.
     */
    private boolean ignoreNextChange;

    public static ColorDialog newInstance(EdgeEntity entity, int fromType) {
        ColorDialog colorDialog = new ColorDialog();
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        args.putInt("fromType", fromType);
        colorDialog.setArguments(args);
        return colorDialog;
    }

    // Touching anywhere else while the hex input has focus hides the keyboard and drops the focus.
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch only when it closed the keyboard; all other
            // touches pass through.
            if (v != hexInput && hexInput.hasFocus()) {
                hexInput.clearFocus();
                KeyboardUtil.hideKeyboard(hexInput, activity);
                hexInput.clearFocus();
                return true;
            }
            return false;
        }
    };

    private void saveColor(int color) {
        // The colour is stored through setBrightness before the entity is handed to the manager.
        entity.setBrightness(color);
        if (fromType == 0) {
            EdgeColorManager.getInstance().addItem(entity);
        } else if (fromType == 1) {
            EdgeColorManager.getInstance().moveItem(entity);
        }
    }

    private void updateHexText(int color) {
        // Prints eight upper-case hex digits including alpha. %X uses the int's two's-complement
        // bits, so opaque red 0xFFFF0000, a negative int, shows as FFFF0000.
        hexInput.setText(String.format("%08X", color));
    }

    @Override
    protected int getWindowWidth(Configuration configuration) {
        // Only a landscape tablet gets a full-width window; every other case uses the base width.
        if (ScreenUtils.isLandscape(configuration) && ScreenUtils.isTablet(activity)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return super.getWindowWidth(configuration);
    }

    @Override
    protected int getSoftInputMode() {
        return 35;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The negative button falls through to dismiss without saving.
        if (i == ViewIds.dialogButtonNegative) {
        } else if (i == ViewIds.dialogButtonPositive) {
            saveColor(selectedColor);
        } else if (i == ViewIds.colorPanelNew) {
            // The new-color panel only saves when it shows the currently picked color.
            if (colorPanel.getColor() == selectedColor) {
                saveColor(selectedColor);
            } else {
                return;
            }
        } else {
            // Clicks from any other view leave the dialog open.
            return;
        }
        dismiss();
    }

    @Override
    public void onColorChanged(int color) {
        selectedColor = color;
        if (colorPanel != null) {
            colorPanel.setColor(color);
        }
        // A change that came from typed text skips the rewrite, so the user's input is not
        // replaced mid-typing. Any other change refreshes the text and closes the keyboard.
        if (!ignoreNextChange && hexInput != null) {
            updateHexText(color);
            if (hexInput.hasFocus()) {
                KeyboardUtil.hideKeyboard(hexInput, activity);
                hexInput.clearFocus();
            }
        }
        ignoreNextChange = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            entity = getArguments().getParcelable("entity");
            fromType = getArguments().getInt("fromType");
            if (entity != null) {
                selectedColor = entity.getBrightness();
            }
        }
        View root = inflater.inflate(LayoutIds.dialogColorPicker, container, false);

        root.findViewById(ViewIds.dialogButtonNegative).setOnClickListener(this);
        root.findViewById(ViewIds.dialogButtonPositive).setOnClickListener(this);

        int borderAndTextColor = ThemeApplier.getInstance().isLightTheme() ? 0x33000000 : 0x00000000;

        colorPicker = root.findViewById(ViewIds.colorPicker);
        colorPicker.setBorderColor(borderAndTextColor);
        colorPicker.setAlphaSliderVisible(true);
        // This call runs before the listener is attached, so the initial colour does not reach
        // onColorChanged.
        colorPicker.setColor(selectedColor, true);
        colorPicker.setOnColorChangedListener(this);

        // newColorPanel, looked up by the colorPanelOld id, keeps the starting colour and is not
        // updated again; only colorPanel follows later changes.
        ColorPanelView newColorPanel = root.findViewById(ViewIds.colorPanelOld);
        newColorPanel.setBorderColor(borderAndTextColor);
        newColorPanel.setColor(selectedColor);

        colorPanel = root.findViewById(ViewIds.colorPanelNew);
        colorPanel.setBorderColor(borderAndTextColor);
        colorPanel.setColor(selectedColor);
        colorPanel.setOnClickListener(this);

        hexInput = root.findViewById(ViewIds.colorHexInput);
        hexInput.addTextChangedListener(this);
        hexInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    KeyboardUtil.showKeyboard(hexInput, activity);
            }
        });

        EditTextTinter.tintEditText(hexInput);
        updateHexText(selectedColor);
        root.setOnTouchListener(touchListener);
        ThemeApplier.getInstance().apply(root);

        return root;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Only edits made while the field is focused move the picker.
        if (hexInput.isFocused()) {
            int color = ColorParser.parseHexColor(s.toString());
            // Text that already matches the picker, such as the echo of updateHexText while the
            // field still has focus, stops here without setting ignoreNextChange.
            if (color == colorPicker.getColor())
                return;
            ignoreNextChange = true;
            colorPicker.setColor(color, true);
        }
    }
}
