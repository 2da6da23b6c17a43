/*
 * Holds one integer resource ID as a public static int.
 */
package app.resource;

public abstract class IntegerIds
{

    public static int integerIdA = 0x7f0a0015;
}
