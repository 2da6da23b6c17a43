/*
 * Provides the "theme_12" theme for AppTheme from literals and DrawableIds fields: int colors, a
 * float stroke width, int sizes, and resource ids. With no fields, getters share no state and may
 * run in any order. Every array getter creates a new array, so callers cannot alter what the next
 * call returns.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme12 extends AppTheme {
    @Override public String getThemeId() { return "theme_12"; }
    @Override public int getSurfaceColor() { return 0xFF2C2E2D; }
    @Override public int getFillColor() { return 0xFF0C0C0C; }
    @Override public int getPrimaryColor() { return 0xFFABFF00; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF1B1D1C; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFF545454; }
    /**
     * Error, warning, tint, outline, footer and hover all return the same literal, kept in
     * separate getters so each can change alone.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFFFFFFFF; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0x08FFFFFF; }
    @Override public int getOpacity() { return 0x00; }
    /**
     * Float, so the half unit in 3.5 is kept; radius and padding stay ints.
     */
    @Override public float getStrokeWidth() { return 3.5f; }
    @Override public int getCornerRadius() { return 0; }
    @Override public int getPaddingDp() { return 10; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFFFFFFFF; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme12Header; }
    /**
     * Three copies of theme12Drawable in one new array.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme12Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme12Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme12Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme12Subtitle; }
    /**
     * Shared unprefixed ids for label, line, focus and menuSecond; only theme12 fields are
     * specific to this theme.
     */
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme12Navigation; }
    @Override public int getMenuResId() { return DrawableIds.menuSecond; }
    @Override public int getAnchorResId() { return DrawableIds.theme12Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Cursor and selection both name theme12Title directly, bypassing getTitleResId(), so a
     * subclass override of the title would not reach them.
     */
    @Override public int getCursorResId() { return DrawableIds.theme12Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme12Title; }
    /**
     * Zero gradient entries, returned as an empty array rather than null.
     */
    @Override public int[] getGradientColors() { return new int[]{}; }
    /**
     * Tab, checked, pressed and selected each return a two-id array, First then Second.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme12TabFirst, DrawableIds.theme12TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme12CheckedFirst, DrawableIds.theme12CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme12PressedFirst, DrawableIds.theme12PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme12SelectorFirst, DrawableIds.theme12SelectorSecond}; }
    /**
     * Five indicator ids, First through Fifth, none specific to this theme.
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
        // Border entries are DrawableIds fields, not color literals.
        return new int[]{
                DrawableIds.theme12BorderFirst,
                DrawableIds.theme12BorderSecond
        };
    }

}
