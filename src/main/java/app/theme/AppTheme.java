/*
 * Defines the shared theme contract and turns a theme id string into one of the concrete theme
 * objects. Callers obtain a theme through forTheme, then read its colors and resource ids through
 * the abstract getters that each subclass fills with constants. The concrete helpers here combine
 * those getters: they pass id arrays to SelectorUtil or to a local StateListDrawable builder, and
 * branch on getThemeId to choose ripple, accent and separator colors. Themes hold no mutable
 * state, so every getter can be called in any order and as often as needed.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.util.SelectorUtil;

/**
 * Base theme class with utility methods
 */
public abstract class AppTheme {
    
    /**
     * Each theme is accepted under two spellings, a descriptive name and a short numbered id, so
     * "theme_cornflower_blue" and "theme_02" both yield a new CornflowerBlueTheme. Each test calls
     * equals on the string constant, so a null themeId never throws and simply matches nothing. A
     * new instance is built on every call.
     */
    public static AppTheme forTheme(String themeId) {

    if("theme_green_black".equals(themeId) || "theme_01".equals(themeId)) {
        return new GreenBlackTheme();
    }
    if("theme_cornflower_blue".equals(themeId) || "theme_02".equals(themeId)) {
        return new CornflowerBlueTheme();
    }
    if("theme_yellow_red".equals(themeId) || "theme_03".equals(themeId)) {
        return new YellowRedTheme();
    }
    if("theme_purple_black".equals(themeId) || "theme_04".equals(themeId)) {
        return new PurpleBlackTheme();
    }
    if("theme_coral_white".equals(themeId) || "theme_05".equals(themeId)) {
        return new CoralWhiteTheme();
    }
    if("theme_khaki_blue".equals(themeId) || "theme_06".equals(themeId)) {
        return new KhakiBlueTheme();
    }
    if("theme_gold_aquamarine".equals(themeId) || "theme_07".equals(themeId)) {
        return new Theme07();
    }
    if("theme_sienna_yellow".equals(themeId) || "theme_08".equals(themeId)) {
        return new Theme08();
    }
    if("theme_blue_gray".equals(themeId) || "theme_09".equals(themeId)) {
        return new Theme09();
    }
    if("theme_golden_red".equals(themeId) || "theme_10".equals(themeId)) {
        return new Theme10();
    }
    if("theme_peach_black".equals(themeId) || "theme_11".equals(themeId)) {
        return new Theme11();
    }
    if("theme_light_green_black".equals(themeId) || "theme_12".equals(themeId)) {
        return new Theme12();
    }
    if("theme_aqua_green_black".equals(themeId) || "theme_13".equals(themeId)) {
        return new Theme13();
    }
    if("theme_blue_black".equals(themeId) || "theme_14".equals(themeId)) {
        return new Theme14();
    }

    // Any id that matched no branch, including null or an empty string, falls back to the green
    // and black theme, so this method never returns null.
    return new GreenBlackTheme();
    }
    
    /**
     * Creates a drawable with state list support
     */
    private static Drawable createStateDrawable(Context context, int[] states) {
        // The states array must hold at least three resource ids: index 0 is used for the enabled
        // state, index 1 for selected and enabled, and index 2 for disabled. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        Resources resources = context.getResources();
        // A StateListDrawable uses the first added entry whose state set matches the view, so the
        // order of the three addState calls decides which drawable wins when more than one set
        // matches.
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(SelectorUtil.STATE_ENABLED, resources.getDrawable(states[0]));
        stateDrawable.addState(SelectorUtil.STATE_SELECTED_ENABLED, resources.getDrawable(states[1]));
        stateDrawable.addState(SelectorUtil.STATE_DISABLED, resources.getDrawable(states[2]));
        return stateDrawable;
    }
    
    /**
     * Returns the background drawable for this theme
     */
    public Drawable getBackgroundDrawable(Context context) {
        // An empty gradient array returns null instead of a drawable, so callers must handle null
        // for the themes that supply no gradients. A non-empty array needs three entries, because
        // createStateDrawable reads indexes 0 to 2.
        int[] gradients = getGradientColors();
        return gradients.length > 0 ? createStateDrawable(context, gradients) : null;
    }
    
    /**
     * Returns tab indicator drawable
     */
    public Drawable getButtonDrawable(Context context) {
        // The tab id pair goes through the checkable builder, the same builder getPressedDrawable
        // uses for its pair.
        return SelectorUtil.createCheckableDrawableRes(context, getTabDrawableIds());
    }
    
    /**
     * Returns pressed state drawable
     */
    public Drawable getPressedDrawable(Context context) {
        return SelectorUtil.createCheckableDrawableRes(context, getPressedDrawableIds());
    }
    
    /**
     * Returns checked state drawable
     */
    public Drawable getCheckedDrawable(Context context) {
        // The checked and selected pairs are both built with createSelectedDrawableRes.
        return SelectorUtil.createSelectedDrawableRes(context, getCheckedDrawableIds());
    }
    
    /**
     * Returns selected state drawable
     */
    public Drawable getSelectedDrawable(Context context) {
        return SelectorUtil.createSelectedDrawableRes(context, getSelectedDrawableIds());
    }
    
    // Abstract methods to be implemented by concrete themes
    public abstract int[] getGradientColors();
    public abstract int[] getBorderColors();
    public abstract int getHeaderResId();
    public abstract int getSecondaryColor();
    public abstract int getPrimaryColor();
    public abstract int getMenuResId();
    public abstract int getOpacity();
    public abstract int getNavigationResId();
    public abstract int getSubtitleResId();
    public abstract int getLineResId();
    public abstract int getSelectionResId();
    public abstract int getTextColor();
    public abstract int getCursorResId();
    public abstract int getCornerRadius();
    public abstract int getLabelResId();
    public abstract int getOverlayColor();
    public abstract int getAnchorResId();
    public abstract int getTitleResId();
    public abstract int getFocusResId();
    public abstract int getHighlightColor();
    /**
     * Every subclass shown here returns two ids from each of these four getters, and a new array
     * on every call.
     */
    public abstract int[] getTabDrawableIds();
    public abstract int[] getCheckedDrawableIds();
    public abstract int[] getPressedDrawableIds();
    public abstract int[] getSelectedDrawableIds();
    public abstract int[] getIndicatorIds();
    public abstract int getOutlineColor();
    public abstract int getDisabledColor();
    public abstract int getFillColor();
    public abstract int getSurfaceColor();
    public abstract float getStrokeWidth();
    public abstract String getThemeId();
    public abstract int getPaddingDp();
    public abstract int getIconResId();
    public abstract int getFooterColor();
    public abstract int getHoverColor();
    public abstract int getWarningColor();
    public abstract int getErrorColor();
    public abstract int getScrimColor();

    /**
     * Protected because it is read only through getStateDrawable.
     */
    protected abstract int[] getDrawableIds();
    
    /**
     * Returns ripple color for touch effects
     */
    public int getRippleColor() {
        // The choice depends on the id string and not on the class: theme_05 gets its own ripple
        // value, theme_07, theme_08 and theme_09 share another, and all other ids, including
        // theme_01, get the default.
        String themeId = getThemeId();
        if ("theme_05".equals(themeId)) {
            return 0xCCABABAB;
        } else if ("theme_07".equals(themeId) || "theme_08".equals(themeId) || "theme_09".equals(themeId)) {
            return 0x4DFFFFFF;
        } else {
            return 0x33CCCCCC;
        }
    }
    
    /**
     * Returns tint color
     */
    public abstract int getTintColor();
    
    /**
     * Returns true if this is Coral White theme (theme_05)
     */
    public boolean isCoralWhite() {
        // Also drives getSeparatorColor, so changing the Coral White id string changes the
        // separator as well.
        return "theme_05".equals(getThemeId());
    }
    
    /**
     * Returns accent color based on theme
     */
    public int getAccentColor() {
    // Ids are checked one at a time; theme_08, theme_09 and any unlisted id fall through to
    // getPrimaryColor. For example, CoralWhiteTheme returns the constant on the theme_05 line
    // rather than its own primary color.
    if ("theme_01".equals(getThemeId())) return 0xFF00D21E;
    if ("theme_02".equals(getThemeId())) return 0xFF4276F3;
    if ("theme_03".equals(getThemeId())) return 0xFFFFB534;
    if ("theme_04".equals(getThemeId())) return 0xFF964DFF;
    if ("theme_05".equals(getThemeId())) return 0xFFE96B18;

    if ("theme_06".equals(getThemeId())) return 0xFFFFB534;
    if ("theme_07".equals(getThemeId())) return 0xFFFFB534;
    if ("theme_10".equals(getThemeId())) return 0xFFE0B800;
    if ("theme_11".equals(getThemeId())) return 0xFFD89B7B;
    if ("theme_12".equals(getThemeId())) return 0xFF73CB00;
    if ("theme_13".equals(getThemeId())) return 0xFF00D2C4;
    if ("theme_14".equals(getThemeId())) return 0xFF127CDE;

        return getPrimaryColor();
    }
    
    /**
     * Returns separator color with theme-appropriate opacity
     */
    public int getSeparatorColor() {
        // Only theme_05 gets the first value; every other theme shares the second.
        return isCoralWhite() ? 0xFF818394 : 0xB3FFFFFF;
    }

    public Drawable getStateDrawable(Context context) {
        // Subclasses pass the same state drawable id three times, so each entry built here uses
        // that one resource.
        return SelectorUtil.createPressedDrawableRes(context, getDrawableIds());
    }

    /**
     * Returns default colors array
     */
    public int[] getDefaultColors() {
        // Builds a new one-element array on each call, so callers may change it without touching
        // the theme.
        return new int[]{getPrimaryColor()};
    }
}
