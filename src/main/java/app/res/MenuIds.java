package app.res;

import com.prisario.equalizer.R;

/**
 * Named menu resource ids.
 */
public abstract class MenuIds {
    public static int equalizer = R.menu.equalizer;
}
