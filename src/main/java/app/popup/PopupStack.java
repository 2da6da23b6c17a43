/*
 * Routes Back presses and touch-downs to a static list of popups that every activity shares,
 * searching from the newest entry. For each popup, a PopupCallback built for the current activity
 * decides through canHandle; the first popup it accepts is removed from the list and the event is
 * reported as consumed. With an empty list or no accepted popup, both entry points return false,
 * so the caller handles the event itself.
 */
package app.popup;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import app.util.ActionChain;

public abstract class PopupStack implements PopupWindow.OnDismissListener {
    private static final List popups = new ArrayList();

    /**
     * Base decision step: canHandle returns false for every popup, and apply ignores its data and
     * asks canHandle with null.
     */
    protected static class PopupCallback implements ActionChain.ActionStep {
        private final Activity activity;

        public PopupCallback(Activity activity) {
            this.activity = activity;
        }

        @Override // app.util.ActionChain.ActionStep
        public boolean apply(Object data) {
            return canHandle((PopupStack) null);
        }

        public boolean canHandle(PopupStack popup) {
            return false;
        }
    }

    public static boolean onBackPressed(Activity activity, int keyCode) {
        // Only the Back key is handled, and an empty list lets the key pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && !popups.isEmpty()) {
            PopupCallback callback = new PopupCallback(activity);
            List list = popups;
            // walk from the most recently added popup
            ListIterator iterator = list.listIterator(list.size());
            while (iterator.hasPrevious()) {
                PopupStack popup = (PopupStack) iterator.previous();
                if (callback.canHandle(popup)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean onTouch(Activity activity, MotionEvent event) {
        // Only ACTION_DOWN (0) is considered; moves, ups and cancels return false at once.
        if (event.getAction() != 0) {
            return false;
        }
        if (!popups.isEmpty()) {
            PopupCallback callback = new PopupCallback(activity);
            List list = popups;
            ListIterator iterator = list.listIterator(list.size());
            while (iterator.hasPrevious()) {
                PopupStack popup = (PopupStack) iterator.previous();
                if (callback.canHandle(popup)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
