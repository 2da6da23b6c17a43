/*
 * Color resource IDs as public static ints. The first is a literal. The rest are copied from the
 * generated R.color class when this class initializes.
 */
package app.resource;

import com.prisario.equalizer.R;

public abstract class ColorIds
{

    public static int colorIdA = 0x7f0600fa;
    public static int tabRipple = R.color.tabRipple;
    public static int dialog_msg_light = R.color.dialog_msg_light;
    public static int dialog_msg_dark = R.color.dialog_msg_dark;
    public static int dialog_title_light = R.color.dialog_title_light;
    public static int dialog_title_dark = R.color.dialog_title_dark;
}
