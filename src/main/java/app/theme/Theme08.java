/*
 * Gives AppTheme one fixed theme: the "theme_08" id, int color literals, sizes, and drawable ids
 * from DrawableIds. The class has no fields, so every getter hands back a literal, a DrawableIds
 * field or a fresh array, and call order does not matter. Because arrays are rebuilt on each call,
 * a caller can change one without touching what later calls return.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme08 extends AppTheme {
    @Override public String getThemeId() { return "theme_08"; }
    @Override public int getSurfaceColor() { return 0xFFF5B067; }
    @Override public int getFillColor() { return 0xFF37220D; }
    @Override public int getPrimaryColor() { return 0xFF974E01; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF37220D; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFFFFC78C; }
    /**
     * Error, tint, outline and footer return the same literal, but each is a separate getter, so
     * changing one leaves the others as they are.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFF3B1E00; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0xFAFEBA73; }
    @Override public int getOpacity() { return 0x00; }
    /**
     * Stroke width is the only float size; corner radius 0 and padding 14 are ints.
     */
    @Override public float getStrokeWidth() { return 3.0f; }
    @Override public int getCornerRadius() { return 0; }
    @Override public int getPaddingDp() { return 14; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFF1C1C1C; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme08Header; }
    /**
     * Three copies of theme08Drawable; the array is new on each call.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme08Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme08Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme08Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme08Subtitle; }
    /**
     * The label id is a shared, unprefixed DrawableIds field, as are line, focus and menuFirst
     * below.
     */
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme08Navigation; }
    @Override public int getMenuResId() { return DrawableIds.menuFirst; }
    @Override public int getAnchorResId() { return DrawableIds.theme08Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Cursor and selection point at the theme08Title field itself, not at getTitleResId(), so a
     * subclass changing the title id would not move them.
     */
    @Override public int getCursorResId() { return DrawableIds.theme08Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme08Title; }
    /**
     * Zero gradient entries, returned as an empty array rather than null.
     */
    @Override public int[] getGradientColors() { return new int[]{}; }
    /**
     * Tab, checked, pressed and selected each give a First, Second pair of theme08 ids.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme08TabFirst, DrawableIds.theme08TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme08CheckedFirst, DrawableIds.theme08CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme08PressedFirst, DrawableIds.theme08PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme08SelectorFirst, DrawableIds.theme08SelectorSecond}; }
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
        // The border entries are drawable ids from DrawableIds, not color literals.
        return new int[]{
                DrawableIds.theme08BorderFirst,
                DrawableIds.theme08BorderSecond};
    }
}
