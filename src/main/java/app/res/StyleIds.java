package app.res;

/**
 * Type byte 0x11: 0x7f1100fc = 2131820544 + 252 = 2131820796.
 */
public abstract class StyleIds {
    public static int style7f1100fc = 2131820796;
    public static int style7f1102ec = 2131821292;
}
