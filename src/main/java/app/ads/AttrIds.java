/*
 * Holds one public, reassignable int, attrA, set from a fixed literal.
 */
package app.ads;

public abstract class AttrIds {
    public static int attrA = 2130772005;
}
