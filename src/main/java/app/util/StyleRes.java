/*
 * Holds four style ids as fixed numbers in public static fields that callers can reassign.
 */
package app.util;

public abstract class StyleRes {
    public static int commonDialogSheetAnimation = 2131820779;
    public static int commonDialogTheme = 2131820784;
    public static int commonDialogSheetTheme = 2131820785;
    public static int commonDialogAnimation = 2131820787;
}
