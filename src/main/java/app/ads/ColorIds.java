package app.ads;

/**
 * Colour resource ids; they change if resources are regenerated and must be kept in step.
 */
public abstract class ColorIds {
    public static int colorA = 2131099689;
    public static int colorB = 2131099690;
    public static int colorC = 2131099691;
    public static int colorD = 2131099913;
    public static int colorE = 2131099914;
    public static int colorF = 2131099915;
    public static int colorG = 2131099916;
}
