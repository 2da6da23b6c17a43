/*
 * Builds ColorStateList and StateListDrawable selectors from fixed state arrays. Both types use
 * the first entry whose state set matches the view's current states. So each builder lists
 * disabled or more specific states first and the catch-all, EMPTY_STATE or STATE_ENABLED, last.
 * The *Res variants load drawables through DrawableLoader from an array of resource ids, whose
 * order is given for each method.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import compat.DrawableLoader;

public abstract class SelectorUtil {
    /**
     * Matches any state set, so it only works as the final fallback entry.
     */
    public static final int[] EMPTY_STATE = {};

    public static final int[] STATE_PRESSED_ENABLED = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static final int[] STATE_SELECTED_ENABLED = {android.R.attr.state_selected, android.R.attr.state_enabled};
    public static final int[] STATE_CHECKED_ENABLED = {android.R.attr.state_checked, android.R.attr.state_enabled};
    /**
     * A negated attribute id means the state must be absent; STATE_DISABLED below uses the same
     * form.
     */
    public static final int[] STATE_UNCHECKED = {-android.R.attr.state_checked};
    public static final int[] STATE_FOCUSED_ENABLED = {android.R.attr.state_focused, android.R.attr.state_enabled};
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};

    // The empty state matches every state, so it is always added last

    public static ColorStateList createCheckableColorStates(int enabled, int checked, int disabled) {
        // Order matters. A disabled checked view hits the first entry and gets the disabled color,
        // and an enabled unchecked view skips the checked entry and lands on STATE_ENABLED. Every
        // view is either enabled or not, so the three entries cover all cases.
        int[][] states = new int[3][];

        states[0] = STATE_DISABLED;
        states[1] = STATE_CHECKED_ENABLED;
        states[2] = STATE_ENABLED;

        return new ColorStateList(states, new int[]{disabled, checked, enabled});
    }

    public static ColorStateList createDisabledColorStates(int enableColor, int disabledColor) {
        int[][] states = new int[2][];

        states[0] = STATE_DISABLED;
        states[1] = STATE_ENABLED;

        return new ColorStateList(states, new int[]{disabledColor, enableColor});
    }

    /**
     * @param enabled  painted when not disabled
     * @param disabled painted when disabled
     */
    public static Drawable createCheckableDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable res = new StateListDrawable();

        res.addState(STATE_DISABLED, disabled);
        res.addState(EMPTY_STATE, enabled);

        // Starts on the fallback drawable until a view pushes its real state.
        res.setState(EMPTY_STATE);
        return res;
    }

    /**
     * @param resIds {enabled, disabled}
     */
    public static Drawable createCheckableDrawableRes(Context context, int[] resIds) {
        StateListDrawable res = new StateListDrawable();

        // resIds needs at least two ids: index 0 is the enabled drawable and index 1 the disabled
        // one.
        res.addState(STATE_DISABLED, DrawableLoader.load(context, resIds[1]));
        res.addState(EMPTY_STATE, DrawableLoader.load(context, resIds[0]));

        res.setState(EMPTY_STATE);
        return res;
    }

    public static ColorStateList createFocusedColorStates(int curr, int focused) {
        int[][] states = new int[2][];

        // Both entries require enabled, so a disabled view matches neither of them.
        states[0] = STATE_FOCUSED_ENABLED;
        states[1] = STATE_ENABLED;

        return new ColorStateList(states, new int[]{focused, curr});
    }

    public static ColorStateList createPressedColorStates(int curr, int pressed) {
        int[][] states = new int[2][];

        states[0] = STATE_PRESSED_ENABLED;
        // The fallback here is EMPTY_STATE instead of STATE_ENABLED, so curr also covers disabled
        // views.
        states[1] = EMPTY_STATE;

        return new ColorStateList(states, new int[]{pressed, curr});
    }

    public static Drawable createPressedDrawable(int curr, int pressed) {
        StateListDrawable res = new StateListDrawable();

        res.addState(STATE_PRESSED_ENABLED, new ColorDrawable(pressed));
        res.addState(EMPTY_STATE, new ColorDrawable(curr));

        res.setState(EMPTY_STATE);
        return res;
    }

    public static Drawable createPressedDrawableRes(Context context, int[] resIds) {
        StateListDrawable res = new StateListDrawable();

        // resIds index 0 is the normal drawable and index 1 the pressed one.
        res.addState(STATE_PRESSED_ENABLED, DrawableLoader.load(context, resIds[1]));
        res.addState(EMPTY_STATE, DrawableLoader.load(context, resIds[0]));

        res.setState(EMPTY_STATE);
        return res;
    }

    public static ColorStateList createSelectedColorStates(int curr, int selected) {
        int[][] states = new int[2][];

        states[0] = STATE_SELECTED_ENABLED;
        // Like the pressed variant, disabled views fall through to curr.
        states[1] = EMPTY_STATE;

        return new ColorStateList(states, new int[]{selected, curr});
    }

    public static ColorStateList createSelectableColorStates(int enabled, int selected, int disabled) {
        int[][] states = new int[3][];

        // Same order as createCheckableColorStates: disabled wins over selected, and enabled is
        // the last match.
        states[0] = STATE_DISABLED;
        states[1] = STATE_SELECTED_ENABLED;
        states[2] = STATE_ENABLED;

        return new ColorStateList(states, new int[]{disabled, selected, enabled});
    }

    /**
     * @param resIds {not selected, selected}
     */
    public static Drawable createSelectedDrawableRes(Context context, int[] resIds) {
        StateListDrawable res = new StateListDrawable();

        res.addState(STATE_SELECTED_ENABLED, DrawableLoader.load(context, resIds[1]));
        res.addState(EMPTY_STATE, DrawableLoader.load(context, resIds[0]));

        res.setState(EMPTY_STATE);
        return res;
    }

    /**
     * @param enabled  painted when neither selected nor disabled
     * @param selected painted when selected and enabled, if not null
     * @param disabled painted when disabled, if not null
     */
    public static Drawable createSelectableDrawable(Drawable enabled, Drawable selected, Drawable disabled) {
        // Optional entries are added only when not null, in the order disabled, selected,
        // fallback. A null disabled drawable lets disabled views fall through to enabled, because
        // the selected entry also requires enabled.
        StateListDrawable res = new StateListDrawable();

        if (disabled != null) {
            res.addState(STATE_DISABLED, disabled);
        }
        if (selected != null) {
            res.addState(STATE_SELECTED_ENABLED, selected);
        }
        res.addState(EMPTY_STATE, enabled);

        res.setState(EMPTY_STATE);
        return res;
    }
}
