package app.util;

/**
 * String resource ids, which must match the compiled resources.
 */
public abstract class StringRes {
    public static int stringRes1 = 2131820779;
    public static int stringRes2 = 2131820784;
    public static int stringRes3 = 2131820785;
    public static int stringRes4 = 2131820787;
}
