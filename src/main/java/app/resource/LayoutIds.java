/*
 * Holds three layout resource IDs as public static ints.
 */
package app.resource;

public abstract class LayoutIds
{

    public static int layoutIdA = 0x7f0c00de;
    public static int layoutIdB = 0x7f0c00df;
    public static int layoutIdC = 0x7f0c00e6;
}
