package app.resource;

public abstract class DrawableIds
{

    public static int drawableIdA = 0x7f080259;
}
