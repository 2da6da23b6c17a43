/*
 * Supplies the fixed values for the theme_06 khaki and blue theme, which forTheme returns for
 * "theme_khaki_blue" or "theme_06". Colors are packed ARGB ints written as signed decimals,
 * resource getters return DrawableIds fields, and array getters return a new array on each call.
 * It is one of the themes with a non-empty gradient array, so getBackgroundDrawable builds a
 * StateListDrawable from its own gradient drawable. The base class gives it the default ripple
 * color and the accent constant on its theme_06 branch.
 */
package app.theme;

import app.resource.DrawableIds;

/**
 * Khaki and Blue theme (theme_06)
 */
public class KhakiBlueTheme extends AppTheme {

    
    @Override
    public String getThemeId() {
        // This string is matched by AppTheme.getAccentColor; it has no special case in
        // getRippleColor.
        return "theme_06";
    }
    
    @Override
    public int getPrimaryColor() {
        return -9430; // 0xFFFFDB2A
    }
    
    @Override
    public int getSecondaryColor() {
        // Same secondary value as the other themes except Coral White.
        return -1275068417; // 0xB3FFFFFF (70% opacity)
    }
    
    @Override
    public int getTextColor() {
        return -14272949; // 0xFF26364B
    }
    
    @Override
    public int getOutlineColor() {
        return -1; // White outline
    }
    
    @Override
    public float getStrokeWidth() {
        return 3.0f;
    }
    
    @Override
    public int getCornerRadius() {
        // This is the largest corner radius among the themes shown.
        return 25;
    }
    
    @Override
    public int getFillColor() {
        return -15057824; // Dark blue fill
    }
    
    @Override
    public int[] getGradientColors() {
        // Three entries are needed because createStateDrawable reads indexes 0 to 2. Using the
        // same id makes the enabled, selected and disabled backgrounds identical.
        return new int[]{
            DrawableIds.gradientKhakiBlue, 
            DrawableIds.gradientKhakiBlue, 
            DrawableIds.gradientKhakiBlue
        };
    }
    
    @Override
    public int getIconResId() {
        return DrawableIds.iconKhakiBlue;
    }
    
    @Override
    public int getTitleResId() {
        return DrawableIds.titleKhakiBlue;
    }
    
    @Override
    public int getSubtitleResId() {
        return DrawableIds.subtitleKhakiBlue;
    }
    
    @Override
    public int getHeaderResId() {
        return DrawableIds.headerKhakiBlue;
    }

    @Override
    public int getNavigationResId() {
        return DrawableIds.navigationKhakiBlue;
    }
    
    @Override
    public int getAnchorResId() {
        return DrawableIds.anchorKhakiBlue;
    }
    
    @Override
    public int getCursorResId() {
        // The cursor and selection getters return the title drawable id.
        return DrawableIds.titleKhakiBlue;
    }
    
    @Override
    public int getSelectionResId() {
        return DrawableIds.titleKhakiBlue;
    }
    
    @Override
    public int getFocusResId() {
        return DrawableIds.focusDefault;
    }
    
    @Override
    public int getMenuResId() {
        // Uses the alternate menu drawable, as the Coral White and Yellow Red themes do.
        return DrawableIds.menuAlt;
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
        // getButtonDrawable passes this pair to SelectorUtil; the checked, selected and pressed
        // pairs are passed the same way.
        return new int[]{
            DrawableIds.tabKhakiBlue, 
            DrawableIds.tabKhakiBlueAlt
        };
    }
    
    @Override
    public int[] getCheckedDrawableIds() {
        return new int[]{
            DrawableIds.checkedKhakiBlue, 
            DrawableIds.checkedKhakiBlueAlt
        };
    }
    
    @Override
    public int[] getSelectedDrawableIds() {
        return new int[]{
            DrawableIds.selectedKhakiBlue, 
            DrawableIds.selectedKhakiBlueAlt
        };
    }
    
    @Override
    public int[] getPressedDrawableIds() {
        return new int[]{
            DrawableIds.pressedKhakiBlue, 
            DrawableIds.pressedKhakiBlueAlt
        };
    }

    @Override
    public int[] getIndicatorIds() {
        // The same five indicator ids appear in every theme shown.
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
        return -7425281; // Blue highlight
    }
    
    @Override
    public int getSurfaceColor() {
        return -11040269; // Medium blue surface
    }
    
    @Override
    public int[] getBorderColors() {
        // These are drawable resource ids rather than colors.
        return new int[]{
            DrawableIds.borderKhakiBlue, 
            DrawableIds.borderKhakiBlueAlt
        };
    }

    @Override
    protected int[] getDrawableIds() {
        // All three slots read by getStateDrawable point to one drawable.
        return new int[]{
                DrawableIds.stateKhakiBlue, 
                DrawableIds.stateKhakiBlue, 
                DrawableIds.stateKhakiBlue
        };
    }

    @Override
    public int getTintColor() {
        // -1 is opaque white; the footer, warning and error getters return the same value.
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
        // The same value that Coral White uses for its tint and hover colors.
        return -14935012;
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
        // This differs from the scrim value shared by the green, blue, purple and yellow themes.
        return -94463258;
    }

    @Override
    public int getPaddingDp() {
        // This is the only theme shown with 14 instead of 12.
        return 14;
    }

}
