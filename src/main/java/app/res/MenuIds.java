/*
 * Menu resource ids copied from R under the same names, for passing to a menu inflater.
 */
package app.res;

import com.prisario.equalizer.R;

/**
 * Named menu resource ids.
 */
public abstract class MenuIds {
    public static int equalizer = R.menu.equalizer;
    public static int theme = R.menu.theme;
    public static int menu_main = R.menu.menu_main;
    public static int activity_widget = R.menu.activity_widget;
}
