/*
 * Tints an EditText's background drawable with one color while unfocused and another while
 * focused. tintEditText takes those colors from the current theme.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import androidx.core.graphics.drawable.DrawableCompat;

import app.theme.ThemeApplier;

public abstract class EditTextTinter {
    public static void tintOnFocus(final EditText pEditText, int pColorNoFocus, int pColorFocus) {
        final Drawable background = pEditText.getBackground();
        // With no background nothing is tinted and no focus listener is installed.
        if (background != null) {
            // The first tint goes through DrawableCompat, while focus changes later apply a
            // SRC_ATOP color filter to the same drawable instance.
            DrawableCompat.setTint(background, pColorNoFocus);
            // setOnFocusChangeListener replaces any focus listener the field already had.
            pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Drawable drawable;
                    int color;
                    PorterDuff.Mode mode;
                    try {
                        if (hasFocus) {
                            drawable = background;
                            color = pColorFocus;
                            mode = PorterDuff.Mode.SRC_ATOP;
                        } else {
                            drawable = background;
                            color = pColorNoFocus;
                            mode = PorterDuff.Mode.SRC_ATOP;
                        }
                        drawable.setColorFilter(color, mode);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    public static void tintEditText(EditText editText) {
        // A null field is ignored; otherwise the unfocused color is the theme's primary text color
        // and the focused color is its primary color.
        if (editText != null) {
            int textColor = ThemeApplier.getInstance().getPrimaryTextColor(editText.getContext());
            int color = ThemeApplier.getInstance().getTheme().getPrimaryColor();
            tintOnFocus(editText, textColor, color);
        }
    }
}
