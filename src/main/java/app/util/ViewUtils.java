package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Visibility, background, enabled/selected state over view trees, and layout direction.
 */
public final class ViewUtils {

    /** Picks views out of a tree. */
    public interface ViewPredicate<T> {
        boolean test(T view);
    }

    /** Called with a view and whether it has focus; true stops the walk below that view. */
    public interface OnItemFocusListener {
        boolean onItemFocus(View view, boolean hasFocus);
    }

    private ViewUtils() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** GONE when gone, else VISIBLE. */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static boolean isGone(View view) {
        return view.getVisibility() == View.GONE;
    }

    /** INVISIBLE when invisible, else VISIBLE. */
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisible(View view, boolean visible) {
        setGone(view, !visible);
    }

    public static void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /** With consume, the view takes every touch its children leave, so none falls through it. */
    public static void setConsumeTouch(View view, boolean consume) {
        view.setOnTouchListener(consume ? (v, event) -> true : null);
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLayoutRtl(View view) {
        return isRtl(view);
    }

    /** Runs the action once, after the view's next layout pass. */
    public static void runAfterLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * Enables or disables the view and everything below it. A view the predicate accepts has
     * been dealt with by the caller: it and its subtree are left alone.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setEnabledRecursively(View view, boolean enabled, ViewPredicate predicate) {
        if (predicate != null && predicate.test(view)) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled, predicate);
            }
        }
    }

    public static void setEnabledState(View view, boolean enabled, ViewPredicate predicate) {
        setEnabledRecursively(view, enabled, predicate);
    }

    public static void setEnabledExcept(View view, boolean enabled, ViewPredicate predicate) {
        setEnabledRecursively(view, enabled, predicate);
    }

    /**
     * Sets the selected state of every view in the tree but the one the predicate names, which is
     * left as it is (as in setEnabledExcept); the views below it are set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setSelectedWhere(View view, boolean selected, ViewPredicate predicate) {
        if (!predicate.test(view)) {
            view.setSelected(selected);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedWhere(group.getChildAt(i), selected, predicate);
            }
        }
    }

    /**
     * Calls the listener for every view of the tree now, and again for a focusable view whenever
     * its focus changes.
     */
    public static void setOnItemFocusListener(View view, final OnItemFocusListener listener) {
        if (view.isFocusable()) {
            view.setOnFocusChangeListener((v, hasFocus) -> listener.onItemFocus(v, hasFocus));
        }
        if (listener.onItemFocus(view, view.hasFocus())) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setOnItemFocusListener(group.getChildAt(i), listener);
            }
        }
    }
}
