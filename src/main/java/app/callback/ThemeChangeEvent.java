/*
 * Carries one AppTheme, given to the constructor and returned unchanged by getAction.
 */
package app.callback;

import app.theme.AppTheme;

public class ThemeChangeEvent
{

    public ThemeChangeEvent(AppTheme apptheme)
    {
        action = apptheme;
    }

    public AppTheme getAction()
    {
        return action;
    }

    private AppTheme action;
}
