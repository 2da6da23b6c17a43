package app.resource;

public abstract class ColorIds
{

    public static int colorIdA = 0x7f0600fa;
}
