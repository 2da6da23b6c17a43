/*
 * Multiplies value by 100, truncates to int, scales by factor plus one and rounds; 1.25 with 0.5
 * gives 188.
 */
package app.ui;

public abstract class ScaleUtils {
    public static int scaleValue(float value, float factor) {
        return Math.round((int) (value * 100.0f) * (factor + 1.0f));
    }
}
