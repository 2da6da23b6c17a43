package app.util;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/**
 * Builds plain colour backgrounds: rounded rectangles (radius, colour), pressed selectors
 * (normal colour, pressed colour[, radius]), stroked shapes and a two-colour progress track.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** A rectangle filled with color, its corners rounded by radius px. */
    public static GradientDrawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** Rounded rectangle in normalColor, in pressedColor while pressed. */
    public static Drawable createRoundDrawable(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(SelectorUtil.STATE_PRESSED_ENABLED, createRoundDrawable(radius, pressedColor));
        drawable.addState(SelectorUtil.EMPTY_STATE, createRoundDrawable(radius, normalColor));
        drawable.setState(SelectorUtil.EMPTY_STATE);
        return drawable;
    }

    public static Drawable createRoundRect(int radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static Drawable createRoundRect(int normalColor, int pressedColor, float radius) {
        return createRoundDrawable(normalColor, pressedColor, radius);
    }

    public static Drawable createRoundRectDrawable(int radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static Drawable createBackground(int radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static Drawable createRoundedBackground(int radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static Drawable createSolidDrawable(int radius, int color) {
        return createRoundDrawable(radius, color);
    }

    public static Drawable createButtonBackground(int normalColor, int pressedColor, float radius) {
        return createRoundDrawable(normalColor, pressedColor, radius);
    }

    public static Drawable createRoundedDrawable(int normalColor, int pressedColor, float radius) {
        return createRoundDrawable(normalColor, pressedColor, radius);
    }

    public static Drawable createSelector(int normalColor, int pressedColor, float radius) {
        return createRoundDrawable(normalColor, pressedColor, radius);
    }

    /** A square-cornered pressed selector: normalColor, pressedColor while pressed. */
    public static Drawable createStateDrawable(int normalColor, int pressedColor) {
        return SelectorUtil.createPressedDrawable(normalColor, pressedColor);
    }

    public static Drawable mix(int normalColor, int pressedColor) {
        return SelectorUtil.createPressedDrawable(normalColor, pressedColor);
    }

    /**
     * A pressed selector of rounded rectangles, inset by inset px on every side, e.g. a pill
     * button with a 2 dp margin around it.
     */
    public static Drawable createRoundRectDrawable(int radius, int inset, int normalColor, int pressedColor) {
        return new InsetDrawable(createRoundDrawable(normalColor, pressedColor, radius), inset);
    }

    /** radii: the eight corner radii, two for each corner clockwise from the top left. */
    public static Drawable createCornersDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /** A rounded rectangle filled with fillColor and outlined strokeWidth px in strokeColor. */
    public static Drawable createStrokeDrawable(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = createRoundDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** A rectangle filled with fillColor and outlined strokeWidth px in strokeColor. */
    public static Drawable createStrokeDrawable(int fillColor, int strokeColor, int strokeWidth) {
        return createStrokeDrawable(0, strokeWidth, strokeColor, fillColor);
    }

    /** A transparent rectangle outlined strokeWidth px in strokeColor. */
    public static Drawable createStrokeDrawable(int strokeWidth, int strokeColor) {
        return createStrokeDrawable(0, strokeWidth, strokeColor, 0);
    }

    /** A rounded rectangle filled with fillColor and outlined 1 px in strokeColor. */
    public static Drawable createGradientDrawable(int fillColor, int strokeColor, float radius) {
        GradientDrawable drawable = createRoundDrawable(radius, fillColor);
        drawable.setStroke(1, strokeColor);
        return drawable;
    }

    /** A seek bar track: the rounded background, and the progress part clipped from the left. */
    public static Drawable createProgressDrawable(int backgroundColor, int progressColor, float radius) {
        ClipDrawable progress = new ClipDrawable(createRoundDrawable(radius, progressColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{createRoundDrawable(radius, backgroundColor), progress});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
