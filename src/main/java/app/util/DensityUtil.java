package app.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * Converts between dp, sp and pixels with the display metrics of the given context, and places
 * text vertically. Pixel sizes are rounded to the nearest pixel: 10 dp at density 2.75 is 28 px.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static float sp(Context context, int sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Height of a line of text drawn with the paint, from ascent to descent. */
    public static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** The baseline that centres a line of text drawn with the paint on centerY. */
    public static float centerBaseline(Paint paint, float centerY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2f;
    }

    public static float baseline(Paint paint, float centerY) {
        return centerBaseline(paint, centerY);
    }

    public static float textBaseline(Paint paint, float centerY) {
        return centerBaseline(paint, centerY);
    }
}
