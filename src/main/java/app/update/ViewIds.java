/*
 * Holds the view ids that UpdateChecker looks up inside its inflated update dialog layout.
 */
package app.update;

public abstract class ViewIds {
    public static int negativeButtonId = 2131297204;
    public static int positiveButtonId = 2131297205;
    public static int messageId = 2131297206;
    public static int titleId = 2131297207;
}
