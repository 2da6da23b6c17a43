/*
 * Supplies the "theme_14" theme to AppTheme: int color literals, a float stroke width, a corner
 * radius of 37, padding, and DrawableIds resource ids, gradient entries included. There are no
 * fields, so getters hold no shared state and may be called in any order. Each array getter
 * allocates a new array per call, so edits by a caller stay with that caller.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme14 extends AppTheme {
    @Override public String getThemeId() { return "theme_14"; }
    @Override public int getSurfaceColor() { return 0xFF192430; }
    @Override public int getFillColor() { return 0xFF000102; }
    @Override public int getPrimaryColor() { return 0xFF1990FC; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF151619; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFF606060; }
    /**
     * Error, warning, tint, outline, footer and hover each spell out the same literal, so one can
     * change without the others.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFFFFFFFF; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0x08FFFFFF; }
    @Override public int getOpacity() { return 0x00; }
    /**
     * Float 3.4 keeps its fraction; corner radius and padding below are whole ints.
     */
    @Override public float getStrokeWidth() { return 3.4f; }
    @Override public int getCornerRadius() { return 37; }
    @Override public int getPaddingDp() { return 12; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFFFFFFFF; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme14Header; }
    /**
     * Protected; fills three slots with the theme14Drawable id.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme14Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme14Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme14Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme14Subtitle; }
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme14Navigation; }
    /**
     * menuSecond is shared, like the label, line and focus ids; only theme14-prefixed fields are
     * specific to this theme.
     */
    @Override public int getMenuResId() { return DrawableIds.menuSecond; }
    @Override public int getAnchorResId() { return DrawableIds.theme14Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Cursor and selection use the theme14Title field directly, not getTitleResId(), so a subclass
     * override of that getter would not reach them.
     */
    @Override public int getCursorResId() { return DrawableIds.theme14Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme14Title; }
    /**
     * Three copies of theme14Gradient; the entries are drawable ids, not color literals.
     */
    @Override public int[] getGradientColors() { return new int[]{DrawableIds.theme14Gradient, DrawableIds.theme14Gradient, DrawableIds.theme14Gradient}; }
    /**
     * Tab, checked, pressed and selected each give two theme14 ids, First before Second.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme14TabFirst, DrawableIds.theme14TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme14CheckedFirst, DrawableIds.theme14CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme14PressedFirst, DrawableIds.theme14PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme14SelectorFirst, DrawableIds.theme14SelectorSecond}; }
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
        // Border entries likewise come from DrawableIds, not from color literals.
        return new int[]{
                DrawableIds.theme14BorderFirst,
                DrawableIds.theme14BorderSecond
        };
    }

}
