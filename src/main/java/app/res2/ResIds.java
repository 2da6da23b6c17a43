/*
 * Holds one mutable static integer resource id shared across the program.
 */
package app.res2;

public abstract class ResIds {
    public static int resId = 2131297219;
}
