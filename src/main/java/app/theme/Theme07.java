/*
 * Supplies one fixed theme to AppTheme: an id string, int color literals, sizes, and resource ids
 * read from DrawableIds. No fields are kept, so each getter returns a literal, a DrawableIds field
 * or a newly built array, and the calls may come in any order. Array getters allocate on every
 * call, so editing a returned array changes only the caller's copy.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme07 extends AppTheme {
    @Override public String getThemeId() { return "theme_07"; }
    @Override public int getSurfaceColor() { return 0xFF41BCAB; }
    @Override public int getFillColor() { return 0xFF3B766C; }
    @Override public int getPrimaryColor() { return 0xFFFFDB2A; }
    @Override public int getSecondaryColor() { return 0x8A193D36; }
    @Override public int getTextColor() { return 0xFF24675E; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFF5CE0CE; }
    /**
     * Delegates to getTintColor() instead of repeating its literal, so error and tint stay equal,
     * and a subclass overriding getTintColor() changes both.
     */
    @Override public int getErrorColor() { return getTintColor(); }
    @Override public int getWarningColor() { return 0xFFFFFFFF; }
    @Override public int getTintColor() { return 0xFF193D36; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0xFA42C2B1; }
    @Override public int getOpacity() { return 0x00; }
    /**
     * A float, so a fractional width such as 2.8 survives; corner radius and padding are whole
     * ints.
     */
    @Override public float getStrokeWidth() { return 2.8f; }
    @Override public int getCornerRadius() { return 0; }
    @Override public int getPaddingDp() { return 12; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFF1C1C1C; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme07Header; }
    /**
     * Protected, and its three entries all hold the one theme07Drawable id.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme07Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme07Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme07Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme07Subtitle; }
    /**
     * Label, line, focus and menuFirst come from unprefixed DrawableIds fields, so they are not
     * specific to this theme.
     */
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme07Navigation; }
    @Override public int getMenuResId() { return DrawableIds.menuFirst; }
    @Override public int getAnchorResId() { return DrawableIds.theme07Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Cursor and selection read theme07Title directly rather than calling getTitleResId(), so
     * overriding that getter leaves these unchanged.
     */
    @Override public int getCursorResId() { return DrawableIds.theme07Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme07Title; }
    /**
     * A new empty array rather than null, so a length check sees zero entries.
     */
    @Override public int[] getGradientColors() { return new int[]{}; }
    /**
     * Each state getter from here yields two ids in First, Second order.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme07TabFirst, DrawableIds.theme07TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme07CheckedFirst, DrawableIds.theme07CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme07PressedFirst, DrawableIds.theme07PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme07SelectorFirst, DrawableIds.theme07SelectorSecond}; }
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
        // Both entries are DrawableIds fields, not color literals.
        return new int[]{
                DrawableIds.theme07BorderFirst,
                DrawableIds.theme07BorderSecond};
    }
}
