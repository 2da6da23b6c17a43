/*
 * Empty class whose only member is a public no-argument constructor.
 */
package app.callback;

public class PlaceholderOne
{

    public PlaceholderOne()
    {
    }
}
