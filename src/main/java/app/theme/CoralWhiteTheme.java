/*
 * Supplies the fixed values for the theme_05 coral and white theme. Color getters return packed
 * ARGB ints written as signed decimals, resource getters return DrawableIds fields, and array
 * getters build a new array on each call. AppTheme turns these arrays into drawables. Because the
 * gradient array is empty, getBackgroundDrawable returns null for this theme. Its id also makes
 * isCoralWhite true, which changes the separator, ripple and accent colors chosen in the base
 * class.
 */
package app.theme;

import app.resource.DrawableIds;

/**
 * Coral and White theme (theme_05)
 */
public class CoralWhiteTheme extends AppTheme {

    
    @Override
    public String getThemeId() {
        // This string must stay "theme_05": forTheme, getRippleColor, getAccentColor and
        // isCoralWhite all compare against it.
        return "theme_05";
    }
    
    @Override
    public int getPrimaryColor() {
        // getErrorColor reuses this value, but getAccentColor returns its own theme_05 constant
        // instead of this one.
        return -431348; // Coral color
    }
    
    @Override
    public int getSecondaryColor() {
        return -1275499764; // 0xB3F96B0C
    }
    
    @Override
    public int getTextColor() {
        return -12631979; // 0xFF3F4055
    }
    
    @Override
    public int getOutlineColor() {
        return -16777216; // Black outline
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
        return -8683891;
    }
    
    @Override
    public int[] getGradientColors() {
        // The empty array makes getBackgroundDrawable return null instead of building a state
        // drawable.
        return new int[]{}; // No gradients
    }
    
    @Override
    public int getIconResId() {
        return DrawableIds.iconCoralWhite;
    }
    
    @Override
    public int getTitleResId() {
        return DrawableIds.titleCoralWhite;
    }
    
    @Override
    public int getSubtitleResId() {
        return DrawableIds.subtitleCoralWhite;
    }
    
    @Override
    public int getHeaderResId() {
        return DrawableIds.headerCoralWhite;
    }

    @Override
    public int getNavigationResId() {
        return DrawableIds.navigationCoralWhite;
    }
    
    @Override
    public int getAnchorResId() {
        return DrawableIds.anchorCoralWhite;
    }
    
    @Override
    public int getCursorResId() {
        // The cursor and selection getters return the same title drawable id as getTitleResId.
        return DrawableIds.titleCoralWhite;
    }
    
    @Override
    public int getSelectionResId() {
        return DrawableIds.titleCoralWhite;
    }
    
    @Override
    public int getFocusResId() {
        return DrawableIds.focusCoralWhite;
    }
    
    @Override
    public int getMenuResId() {
        // Shares the alternate menu drawable with the khaki and yellow themes.
        return DrawableIds.menuAlt;
    }
    
    @Override
    public int getLabelResId() {
        return DrawableIds.labelCoralWhite;
    }
    
    @Override
    public int getLineResId() {
        return DrawableIds.lineDefault;
    }
    
    @Override
    public int[] getTabDrawableIds() {
        // getButtonDrawable passes this pair to SelectorUtil; the checked, selected and pressed
        // pairs below reach SelectorUtil the same way through their base getters.
        return new int[]{
            DrawableIds.tabCoralWhite, 
            DrawableIds.tabCoralWhiteAlt
        };
    }
    
    @Override
    public int[] getCheckedDrawableIds() {
        return new int[]{
            DrawableIds.checkedCoralWhite, 
            DrawableIds.checkedCoralWhiteAlt
        };
    }
    
    @Override
    public int[] getSelectedDrawableIds() {
        return new int[]{
            DrawableIds.selectedCoralWhite, 
            DrawableIds.selectedCoralWhiteAlt
        };
    }
    
    @Override
    public int[] getPressedDrawableIds() {
        return new int[]{
            DrawableIds.pressedCoralWhite, 
            DrawableIds.pressedCoralWhiteAlt
        };
    }
    
    @Override
    public int[] getIndicatorIds() {
        // The same five indicator ids appear in every theme shown here.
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
        return -10066330; // Medium gray
    }
    
    @Override
    public int getHighlightColor() {
        return -394759;
    }
    
    @Override
    public int getSurfaceColor() {
        return -1315861;
    }
    
    @Override
    public int[] getBorderColors() {
        // Despite the method name, these entries are drawable resource ids from DrawableIds, not
        // color values.
        return new int[]{
            DrawableIds.borderCoralWhite, 
            DrawableIds.borderCoralWhiteAlt
        };
    }

    @Override
    protected int[] getDrawableIds() {
        // The same id fills all three slots, so getStateDrawable builds every entry from one
        // drawable.
        return new int[]{
                DrawableIds.stateCoralWhite,
                DrawableIds.stateCoralWhite,
                DrawableIds.stateCoralWhite
        };
    }

    @Override
    public int getTintColor() {
        // getHoverColor returns the same value.
        return -14935012;
    }

    @Override
    public int getOpacity() {
        // All shown themes return 0 here.
        return 0;
    }

    @Override
    public int getFooterColor() {
        return -365811;
    }

    @Override
    public int getHoverColor() {
        return -14935012;
    }

    @Override
    public int getWarningColor() {
        return -16777216;
    }

    @Override
    public int getErrorColor() {
        // Delegates, so changing the primary color also changes the error color.
        return getPrimaryColor();
    }

    @Override
    public int getScrimColor() {
        return -85662492;
    }

    @Override
    public int getPaddingDp() {
        // Same padding as most themes; only KhakiBlueTheme uses a larger value.
        return 12;
    }

}
