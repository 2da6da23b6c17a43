/*
 * Holds a mutable static resource id for the consent dialog layout.
 */
package app.privacy;

public abstract class LayoutIds {
    public static int consentDialogLayoutId = 2131492913;
}
