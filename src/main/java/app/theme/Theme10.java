/*
 * Fills in the "theme_10" theme for AppTheme with fixed int colors, sizes, and DrawableIds
 * resource ids. The class has no state, so getters are independent and may be called in any order,
 * each returning a literal, a DrawableIds field or a freshly allocated array. Callers that modify
 * a returned array affect only that copy.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme10 extends AppTheme {
    @Override public String getThemeId() { return "theme_10"; }
    @Override public int getSurfaceColor() { return 0xFFE95150; }
    @Override public int getFillColor() { return 0xFF431B1B; }
    @Override public int getPrimaryColor() { return 0xFFFBFD4F; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF431B1B; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFFF76565; }
    /**
     * Error, warning, tint, outline and footer all return the same literal, each spelled out
     * separately, so they can be changed one at a time.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFFFFFFFF; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0xFAEE6363; }
    @Override public int getOpacity() { return 0x00; }
    /**
     * Float width of 3.0; the integer sizes that follow are corner radius 0 and padding 14.
     */
    @Override public float getStrokeWidth() { return 3.0f; }
    @Override public int getCornerRadius() { return 0; }
    @Override public int getPaddingDp() { return 14; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFF1C1C1C; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme10Header; }
    /**
     * Builds three entries from the single theme10Drawable id.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme10Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme10Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme10Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme10Subtitle; }
    /**
     * Unprefixed shared id, as are the line, focus and menuFirst ids here; only the theme10 fields
     * are specific to this theme.
     */
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme10Navigation; }
    @Override public int getMenuResId() { return DrawableIds.menuFirst; }
    @Override public int getAnchorResId() { return DrawableIds.theme10Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Reads the theme10Title field, not getTitleResId(); selection does the same, so a subclass
     * that overrides the title getter leaves both on the old id.
     */
    @Override public int getCursorResId() { return DrawableIds.theme10Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme10Title; }
    /**
     * No gradient entries: a new zero-length array, never null.
     */
    @Override public int[] getGradientColors() { return new int[]{}; }
    /**
     * Two-entry arrays for tab, checked, pressed and selected states, First before Second.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme10TabFirst, DrawableIds.theme10TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme10CheckedFirst, DrawableIds.theme10CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme10PressedFirst, DrawableIds.theme10PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme10SelectorFirst, DrawableIds.theme10SelectorSecond}; }
    @Override public int[] getIndicatorIds() {
        return new int[]{
                DrawableIds.indicatorFirst,
                DrawableIds.indicatorSecond,
                DrawableIds.indicatorThird,
                DrawableIds.indicatorFourth,
                DrawableIds.indicatorFifth
        };
    }

    @Override
    public int[] getBorderColors() {
        // Despite the getter's name, these are DrawableIds entries.
        return new int[]{
                DrawableIds.theme10BorderFirst,
                DrawableIds.theme10BorderSecond
        };
    }

}
