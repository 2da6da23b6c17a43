/*
 * Holds mutable static resource ids for the app and close icons.
 */
package app.privacy;

public abstract class DrawableIds {

    public static int appIconId = 2131755169;

    public static int closeIconId = 2131755789;
}
