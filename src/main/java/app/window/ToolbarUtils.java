/*
 * Adjusts a Toolbar's title view so long titles wrap onto two lines and shrink slightly to fit.
 * The title view is read from the Toolbar's private mTitleTextView field by reflection. The change
 * is deferred to the first pre-draw pass after the listener is added.
 */
package app.window;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import java.lang.reflect.Field;

import app.util.DensityUtil;
import app.util.Logger;

public abstract class ToolbarUtils {

    public static AppCompatTextView getTitleView(Toolbar toolbar) {
        try {
            // Returns null when the field is missing or inaccessible, or still holds null.
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            Object title = field.get(toolbar);
            if (title != null) {
                return (AppCompatTextView) title;
            }
        } catch (Exception e) {
            Logger.error("ToolbarUtils", e);
        }
        return null;
    }

    // Lets the toolbar title wrap to two lines and shrink to fit.
    public static void fixTitleWrap(final Toolbar toolbar) {
        toolbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the adjustment runs only once.
                toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
                TextView v = getTitleView(toolbar);
                if (v != null) {
                    v.setSingleLine(false);
                    v.setMaxLines(2);
                    int max = TextViewCompat.getAutoSizeMaxTextSize(v);
                    if (max <= 0) {
                        max = (int) v.getTextSize();
                    }
                    int offset = DensityUtil.sp2px(toolbar.getContext(), 2);
                    try {
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(v, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        // Sizes run from 2 sp below the maximum up to it in 1 sp steps, with unit
                        // 0 meaning pixels; a 48 px title at 3 px per sp gives 42 to 48 px in 3 px
                        // steps.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(v, max - offset, max, offset / 2, 0);
                    } catch (Exception e) {
                        Logger.error("ToolbarUtils", e);
                    }
                }
                // Returning false cancels this draw pass so the next one uses the new line and
                // size settings.
                return false;
            }
        });
    }
}
