/*
 * Gives AppTheme the "theme_13" values: int colors, a float stroke width, a nonzero corner radius,
 * padding, and resource ids from DrawableIds, including gradient entries. The class keeps no
 * fields, so each getter stands alone and may be called in any order. Arrays are allocated afresh
 * each time, so a caller's edits stay local.
 */
package app.theme;

import app.resource.DrawableIds;

public class Theme13 extends AppTheme {
    @Override public String getThemeId() { return "theme_13"; }
    @Override public int getSurfaceColor() { return 0xFF262D33; }
    @Override public int getFillColor() { return 0xFF171C1D; }
    @Override public int getPrimaryColor() { return 0xFF0BF9D9; }
    @Override public int getSecondaryColor() { return 0xB3FFFFFF; }
    @Override public int getTextColor() { return 0xFF181B1C; }
    @Override public int getDisabledColor() { return 0xFFE5E5E5; }
    @Override public int getHighlightColor() { return 0xFF4D535A; }
    /**
     * Error, warning, tint, outline, footer and hover share one literal but are separate getters.
     */
    @Override public int getErrorColor() { return 0xFFFFFFFF; }
    @Override public int getWarningColor() { return 0xFFFFFFFF; }
    @Override public int getTintColor() { return 0xFFFFFFFF; }
    @Override public int getOutlineColor() { return 0xFFFFFFFF; }
    @Override public int getOverlayColor() { return 0xFF000000; }
    @Override public int getScrimColor() { return 0x08FFFFFF; }
    @Override public int getOpacity() { return 0x00; }
    @Override public float getStrokeWidth() { return 3.7f; }
    /**
     * Corner radius 15 is a plain int; stroke width above is the only float size.
     */
    @Override public int getCornerRadius() { return 15; }
    @Override public int getPaddingDp() { return 10; }
    @Override public int getFooterColor() { return 0xFFFFFFFF; }
    @Override public int getHoverColor() { return 0xFFFFFFFF; }
    // Resource IDs
    @Override public int getHeaderResId() { return DrawableIds.theme13Header; }
    /**
     * Three slots, each the theme13Drawable id.
     */
    @Override protected int[] getDrawableIds() {
        int base = DrawableIds.theme13Drawable;
        return new int[]{ base, base, base };
    }

    @Override public int getIconResId() { return DrawableIds.theme13Icon; }
    @Override public int getTitleResId() { return DrawableIds.theme13Title; }
    @Override public int getSubtitleResId() { return DrawableIds.theme13Subtitle; }
    @Override public int getLabelResId() { return DrawableIds.label; }
    @Override public int getNavigationResId() { return DrawableIds.theme13Navigation; }
    /**
     * menuSecond, label, line and focus are shared DrawableIds fields without a theme13 prefix.
     */
    @Override public int getMenuResId() { return DrawableIds.menuSecond; }
    @Override public int getAnchorResId() { return DrawableIds.theme13Anchor; }
    @Override public int getLineResId() { return DrawableIds.line; }
    /**
     * Reads theme13Title itself, as selection does, so overriding getTitleResId() leaves both
     * unchanged.
     */
    @Override public int getCursorResId() { return DrawableIds.theme13Title; }
    @Override public int getFocusResId() { return DrawableIds.focus; }
    @Override public int getSelectionResId() { return DrawableIds.theme13Title; }
    /**
     * Three entries, all the one theme13Gradient drawable id; despite the name, they are
     * DrawableIds fields rather than color literals.
     */
    @Override public int[] getGradientColors() { return new int[]{DrawableIds.theme13Gradient, DrawableIds.theme13Gradient, DrawableIds.theme13Gradient}; }
    /**
     * The four state getters each return a First, Second pair of theme13 ids.
     */
    @Override public int[] getTabDrawableIds() { return new int[]{DrawableIds.theme13TabFirst, DrawableIds.theme13TabSecond}; }
    @Override public int[] getCheckedDrawableIds() { return new int[]{DrawableIds.theme13CheckedFirst, DrawableIds.theme13CheckedSecond}; }
    @Override public int[] getPressedDrawableIds() { return new int[]{DrawableIds.theme13PressedFirst, DrawableIds.theme13PressedSecond}; }
    @Override public int[] getSelectedDrawableIds() { return new int[]{DrawableIds.theme13SelectorFirst, DrawableIds.theme13SelectorSecond}; }
    /**
     * Indicator ids are the five shared fields, in First to Fifth order.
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
        // Two border drawable ids from DrawableIds, First then Second.
        return new int[]{
                DrawableIds.theme13BorderFirst,
                DrawableIds.theme13BorderSecond
        };
    }

}
