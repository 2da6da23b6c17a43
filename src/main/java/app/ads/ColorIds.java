/*
 * Public static int holders for colors. The lettered fields carry fixed literals that do not
 * change with the generated R class, while the named ones are read from R. None are final, so any
 * code can reassign them and every later reader sees the new value.
 */
package app.ads;

public abstract class ColorIds {
    public static int colorA = 2131099689;
    public static int colorB = 2131099690;
    public static int colorC = 2131099691;
    public static int colorD = 2131099913;
    public static int colorE = 2131099914;
    public static int colorF = 2131099915;
    public static int colorG = 2131099916;

    // the ad dialogs' text and button colours
    public static int primaryTextDark = com.prisario.equalizer.R.color.ads_primary_text_dark;
    public static int primaryTextLight = com.prisario.equalizer.R.color.ads_primary_text_light;
    public static int secondaryTextDark = com.prisario.equalizer.R.color.ads_secondary_text_dark;
    public static int secondaryTextLight = com.prisario.equalizer.R.color.ads_secondary_text_light;
    public static int buttonBackgroundDark = com.prisario.equalizer.R.color.ads_button_background_dark;
    public static int buttonBackgroundLight = com.prisario.equalizer.R.color.ads_button_background_light;
}
