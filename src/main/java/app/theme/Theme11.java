/*
 * Sets the "theme_11" theme for AppTheme: fixed int colors, sizes, and resource ids from
 * DrawableIds, with menuSecond in place of menuFirst. No fields exist, so each getter returns a
 * literal, a DrawableIds field or a new array, and no call order is required. Each array is
 * allocated per call, so edits by one caller are not seen by another.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme11 extends AppTheme {
    @Override public String getThemeId() { return "theme_11"; }
    @Override public int getSurfaceColor() { return 0xFF323232; }
    @Override public int getFillColor() { return 0xFF1D1D1D; }
    @Override public int getPrimaryColor() { return 0xFFE1AF90; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF141414; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFF5B5B5B; }
    /**
     * Error, warning, tint, outline, footer and hover here return one shared literal, each written
     * out separately.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFFFFFFFF; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0x08FFFFFF; }
    @Override public int getOpacity() { return 0x00; }
    /**
     * Only the stroke width is a float, so its 2.8 keeps the fraction.
     */
    @Override public float getStrokeWidth() { return 2.8f; }
    @Override public int getCornerRadius() { return 0; }
    @Override public int getPaddingDp() { return 12; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFFFFFFFF; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme11Header; }
    /**
     * Three identical theme11Drawable entries, rebuilt on every call.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme11Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme11Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme11Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme11Subtitle; }
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme11Navigation; }
    /**
     * menuSecond instead of menuFirst; the label, line and focus ids nearby stay shared.
     */
    @Override public int getMenuResId() { return DrawableIds.menuSecond; }
    @Override public int getAnchorResId() { return DrawableIds.theme11Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Cursor and selection take the theme11Title field directly, so overriding getTitleResId()
     * would not change them.
     */
    @Override public int getCursorResId() { return DrawableIds.theme11Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme11Title; }
    /**
     * Empty array, not null, for zero gradient entries.
     */
    @Override public int[] getGradientColors() { return new int[]{}; }
    /**
     * Each of the four state getters returns a First, Second pair of theme11 ids.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme11TabFirst, DrawableIds.theme11TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme11CheckedFirst, DrawableIds.theme11CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme11PressedFirst, DrawableIds.theme11PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme11SelectorFirst, DrawableIds.theme11SelectorSecond}; }
    /**
     * The indicator list is five shared, unprefixed ids in a fixed order.
     */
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
        // These are drawable ids from DrawableIds, not color literals.
        return new int[]{
                DrawableIds.theme11BorderFirst,
                DrawableIds.theme11BorderSecond
        };
    }

}
