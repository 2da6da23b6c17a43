/*
 * Holds three attribute resource IDs as public, static, non-final ints.
 */
package app.resource;

public abstract class AttrIds
{

    public static int attrIdA = 0x7f040043;
    public static int attrIdB = 0x7f0401fd;
    public static int attrIdC = 0x7f04029d;
}
