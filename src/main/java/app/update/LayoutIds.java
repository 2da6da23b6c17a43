/*
 * Holds the layout resource id that UpdateChecker inflates for its update dialog.
 */
package app.update;

public abstract class LayoutIds {
    public static int updateDialogLayout = 2131493135;
}
