/*
 * Empty class whose only member is a public no-argument constructor.
 */
package app.callback;

public class PlaceholderTwo
{

    public PlaceholderTwo()
    {
    }
}
