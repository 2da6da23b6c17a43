package util;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * EditText input limits.
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** Lets at most maxLength characters be entered; replaces the other input filters. */
    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
