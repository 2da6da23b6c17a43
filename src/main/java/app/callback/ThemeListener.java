/*
 * Callback contract with a single no-argument refresh method for implementers.
 */
package app.callback;

public interface ThemeListener
{

    public abstract void refresh();
}
