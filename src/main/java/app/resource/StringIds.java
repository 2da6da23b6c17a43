/*
 * Holds one string resource ID as a public static int.
 */
package app.resource;

public abstract class StringIds
{

    public static int stringIdA = 0x7f10035f;
}
