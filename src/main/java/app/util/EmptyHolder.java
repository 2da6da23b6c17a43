/*
 * Declares an abstract class with no members.
 */
package app.util;

public abstract class EmptyHolder {
}
