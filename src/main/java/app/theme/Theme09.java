/*
 * Defines the "theme_09" values that AppTheme reads: int color literals, stroke width, corner
 * radius, padding, and ids from DrawableIds. Nothing is stored in fields; each getter builds its
 * result from literals and DrawableIds fields alone, so no call order is needed. Array-returning
 * getters build a new array every time.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme09 extends AppTheme {
    @Override public String getThemeId() { return "theme_09"; }
    @Override public int getSurfaceColor() { return 0xFFB2BABE; }
    @Override public int getFillColor() { return 0xFF6C7478; }
    @Override public int getPrimaryColor() { return 0xFF646BFE; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF3F4055; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFFE3EBEE; }
    /**
     * Error and tint share a literal here but are independent getters, so editing one does not
     * change the other.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFF000000; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0xFABAC6CB; }
    @Override public int getOpacity() { return 0x00; }
    @Override public float getStrokeWidth() { return 2.8f; }
    @Override public int getCornerRadius() { return 0; }
    /**
     * Padding is a plain int, 12 here, returned with no conversion in this class.
     */
    @Override public int getPaddingDp() { return 12; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFF1C1C1C; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme09Header; }
    /**
     * Protected; its three slots repeat theme09Drawable, so index 0, 1 or 2 gives the same id.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme09Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme09Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme09Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme09Subtitle; }
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme09Navigation; }
    /**
     * menuFirst, like label, line and focus nearby, is a shared DrawableIds field with no theme09
     * prefix.
     */
    @Override public int getMenuResId() { return DrawableIds.menuFirst; }
    @Override public int getAnchorResId() { return DrawableIds.theme09Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Cursor reuses the theme09Title field, as selection does; both bypass getTitleResId(), so
     * overriding it does not reach them.
     */
    @Override public int getCursorResId() { return DrawableIds.theme09Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme09Title; }
    /**
     * Empty, not null, so callers get a zero-length array.
     */
    @Override public int[] getGradientColors() { return new int[]{}; }
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme09TabFirst, DrawableIds.theme09TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme09CheckedFirst, DrawableIds.theme09CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme09PressedFirst, DrawableIds.theme09PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme09SelectorFirst, DrawableIds.theme09SelectorSecond}; }
    /**
     * Five shared indicator ids in First to Fifth order.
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
        // Two border entries, both DrawableIds fields rather than color literals.
        return new int[]{
                DrawableIds.theme09BorderFirst,
                DrawableIds.theme09BorderSecond
        };
    }

}
