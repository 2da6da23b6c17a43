package app.resource;

import com.prisario.equalizer.R;

public abstract class ColorIds
{

    public static int colorIdA = 0x7f0600fa;
    public static int tabRipple = R.color.tabRipple;
}
