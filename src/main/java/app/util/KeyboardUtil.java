/*
 * Hides or shows the soft keyboard through InputMethodManager. When no view is given it falls back
 * to the Activity's content view or its current focus.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtil {
    /**
     * @param focusedView the view currently focused on
     */
    public static void hideKeyboard(View focusedView, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, any view in the same window will do because only its window token
        // is passed on, so the Activity's content root is used; a context that is not an Activity
        // leaves the keyboard as it is.
        if (focusedView == null) {
            if (!(context instanceof Activity)) {
                return;
            }

            focusedView = ((Activity) context).findViewById(android.R.id.content);
            if (focusedView == null) {
                return;
            }
        }

        IBinder windowToken = focusedView.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0); // Hide the keyboard
    }

    /**
     * Both branches wait 400 ms before asking, so focus and layout can settle first. With a null
     * view the keyboard is shown for whatever the Activity has focused at that moment, and nothing
     * happens if nothing is focused or the context is not an Activity.
     */
    public static void showKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus(); // make it focused if it is not yet
                    imm.showSoftInput(view, 0);
                }
            }, 400L);
        } else {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
                    if (focused != null) {
                        imm.showSoftInput(focused, 0);
                    }
                }
            }, 400L);
        }
    }
}
