/*
 * Static helpers that map a fraction onto a range and back; for example lerp(10, 20, 0.25) is 12.5
 * and inverseLerp(10, 20, 12.5) is 0.25.
 */
package app.progress;

public abstract class InterpolationUtil {


    public static float lerp(float min, float max, float value) {
        return min + (max - min) * value;
    }

    public static int lerpInt(int min, int max, float value) {
        return (int) (min + (max - min) * value);
    }

    public static float inverseLerp(float min, float max, float value) {
        return (value - min) / (max - min);
    }

}
