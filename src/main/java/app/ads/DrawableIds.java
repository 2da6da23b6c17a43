/*
 * Public static int holders for drawables. The lettered fields hold fixed literals, while the
 * named ones come from the generated R class and so follow it when resources change. None are
 * final, so any code can overwrite one at run time and later readers get the new value.
 */
package app.ads;

public abstract class DrawableIds {
    public static int drawableA = 2131230847;
    public static int drawableB = 2131230848;
    public static int drawableC = 2131230849;
    public static int drawableD = 2131230850;
    public static int drawableE = 2131230851;
    public static int drawableF = 2131230852;
    public static int drawableG = 2131230853;
    /**
     * The lettered values are not contiguous; each field must keep its own literal, and they
     * cannot be derived from one another by offset.
     */
    public static int drawableH = 2131230886;
    public static int drawableI = 2131230892;
    public static int drawableJ = 2131230893;
    public static int drawableK = 2131230895;
    public static int drawableL = 2131231096;
    public static int drawableM = 2131231107;
    public static int drawableN = 2131231108;
    public static int drawableO = 2131231295;

    // the app wall's gift icon placeholder and badges
    public static int defaultIcon = com.prisario.equalizer.R.drawable.appwall_default_icon;
    public static int badgePrimary = com.prisario.equalizer.R.drawable.appwall_badge_new;
    public static int badgeSecondary = com.prisario.equalizer.R.drawable.appwall_badge_game;

    // the rate dialog's image per star and the exit dialog's close button
    public static int starOne = com.prisario.equalizer.R.drawable.ads_star_one;
    public static int starTwo = com.prisario.equalizer.R.drawable.ads_star_two;
    public static int starThree = com.prisario.equalizer.R.drawable.ads_star_three;
    public static int starFour = com.prisario.equalizer.R.drawable.ads_star_four;
    public static int starFive = com.prisario.equalizer.R.drawable.ads_star_five;
    public static int closeBackgroundDark = com.prisario.equalizer.R.drawable.ads_close_background_dark;
    public static int closeBackgroundLight = com.prisario.equalizer.R.drawable.ads_close_background_light;
}
