/*
 * Declares an abstract base type with no fields, methods or behavior of its own.
 */
package app.dialog2;

public abstract class DialogBase {
}
