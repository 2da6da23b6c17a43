/*
 * Supplies the fixed values for the theme_02 cornflower blue theme, which forTheme returns for
 * "theme_cornflower_blue" or "theme_02". Colors are packed ARGB ints written as signed decimals,
 * resources are DrawableIds fields, and array getters return a new array on each call. AppTheme
 * feeds the two-entry id pairs to SelectorUtil and the three-entry state array to
 * getStateDrawable. The gradient array is empty, so getBackgroundDrawable returns null for this
 * theme. Its ripple color uses the base default, and its accent color comes from the theme_02
 * branch in getAccentColor.
 */
package app.theme;

import app.resource.DrawableIds;

/**
 * Cornflower Blue theme (theme_02)
 */
public class CornflowerBlueTheme extends AppTheme {
    
    @Override
    public String getThemeId() {
        // The base class compares this exact string in getAccentColor, so renaming it would change
        // the accent color this theme receives.
        return "theme_02";
    }
    
    @Override
    public int getPrimaryColor() {
        return -10580996; // 0xFF5E8BFC
    }
    
    @Override
    public int getSecondaryColor() {
        // Shared with the other themes except Coral White, which returns its own secondary value.
        return -1275068417; // 0xB3FFFFFF (70% opacity)
    }
    
    @Override
    public int getTextColor() {
        return -15262161; // 0xFF171E2F
    }
    
    @Override
    public int getOutlineColor() {
        // -1 has every bit set, so as an ARGB int it is fully opaque white.
        return -1; // White outline
    }
    
    @Override
    public float getStrokeWidth() {
        return 2.8f;
    }
    
    @Override
    public int getCornerRadius() {
        return 0; // No rounded corners
    }
    
    @Override
    public int getFillColor() {
        return -14537402;
    }
    
    @Override
    public int[] getGradientColors() {
        // An empty array makes getBackgroundDrawable return null.
        return new int[]{}; // No gradients
    }
    
    @Override
    public int getIconResId() {
        return DrawableIds.iconCornflowerBlue;
    }
    
    @Override
    public int getTitleResId() {
        return DrawableIds.titleCornflowerBlue;
    }
    
    @Override
    public int getSubtitleResId() {
        return DrawableIds.subtitleCornflowerBlue;
    }
    
    @Override
    public int getHeaderResId() {
        return DrawableIds.headerCornflowerBlue;
    }
    
    @Override
    public int getNavigationResId() {
        return DrawableIds.navigationCornflowerBlue;
    }
    
    @Override
    public int getAnchorResId() {
        return DrawableIds.anchorCornflowerBlue;
    }
    
    @Override
    public int getCursorResId() {
        // The cursor and selection getters both return the title drawable id.
        return DrawableIds.titleCornflowerBlue;
    }
    
    @Override
    public int getSelectionResId() {
        return DrawableIds.titleCornflowerBlue;
    }
    
    @Override
    public int getFocusResId() {
        // Uses the shared default focus, menu and label drawables, unlike Coral White's
        // theme-specific ones.
        return DrawableIds.focusDefault;
    }
    
    @Override
    public int getMenuResId() {
        return DrawableIds.menuDefault;
    }
    
    @Override
    public int getLabelResId() {
        return DrawableIds.labelDefault;
    }
    
    @Override
    public int getLineResId() {
        return DrawableIds.lineDefault;
    }
    
    @Override
    public int[] getTabDrawableIds() {
        // Passed to SelectorUtil through getButtonDrawable; the checked, selected and pressed
        // pairs follow the same route through their base getters.
        return new int[]{
            DrawableIds.tabCornflowerBlue, 
            DrawableIds.tabCornflowerBlueAlt
        };
    }
    
    @Override
    public int[] getCheckedDrawableIds() {
        return new int[]{
            DrawableIds.checkedCornflowerBlue, 
            DrawableIds.checkedCornflowerBlueAlt
        };
    }
    
    @Override
    public int[] getSelectedDrawableIds() {
        return new int[]{
            DrawableIds.selectedCornflowerBlue, 
            DrawableIds.selectedCornflowerBlueAlt
        };
    }
    
    @Override
    public int[] getPressedDrawableIds() {
        return new int[]{
            DrawableIds.pressedCornflowerBlue, 
            DrawableIds.pressedCornflowerBlueAlt
        };
    }
    
    @Override
    public int[] getIndicatorIds() {
        // The indicator ids are the same five in every theme shown.
        return new int[]{
            DrawableIds.indicatorOne, 
            DrawableIds.indicatorTwo, 
            DrawableIds.indicatorThree, 
            DrawableIds.indicatorFour, 
            DrawableIds.indicatorFive
        };
    }
    
    @Override
    public int getOverlayColor() {
        return -16777216; // Black overlay
    }
    
    @Override
    public int getDisabledColor() {
        return -1710619; // Light gray
    }
    
    @Override
    public int getHighlightColor() {
        return -10123831; // Blue highlight
    }
    
    @Override
    public int getSurfaceColor() {
        return -13877661;
    }
    
    @Override
    public int[] getBorderColors() {
        // Returns drawable resource ids despite the method name.
        return new int[]{
            DrawableIds.borderCornflowerBlue, 
            DrawableIds.borderCornflowerBlueAlt
        };
    }

    @Override
    protected int[] getDrawableIds() {
        // One state drawable is repeated for all three entries read by getStateDrawable.
        return new int[]{
                DrawableIds.stateCornflowerBlue,
                DrawableIds.stateCornflowerBlue,
                DrawableIds.stateCornflowerBlue
        };
    }

    @Override
    public int getTintColor() {
        // Tint, footer, hover, warning and error colors are all -1 for this theme.
        return -1;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getFooterColor() {
        return -1;
    }

    @Override
    public int getHoverColor() {
        return -1;
    }

    @Override
    public int getWarningColor() {
        return -1;
    }

    @Override
    public int getErrorColor() {
        return -1;
    }

    @Override
    public int getScrimColor() {
        // Same scrim value as the green, purple and yellow themes; Coral White and Khaki Blue
        // differ.
        return 150994943;
    }

    @Override
    public int getPaddingDp() {
        return 12;
    }

}
