/*
 * Supplies the fixed values for the theme_03 yellow and red theme, which forTheme returns for
 * "theme_yellow_red" or "theme_03". Colors are packed ARGB ints written as signed decimals,
 * resource getters return DrawableIds fields, and array getters build a new array on each call. It
 * shares the default gradient drawable with the green and black theme, so getBackgroundDrawable
 * builds a StateListDrawable rather than returning null. AppTheme gives it the default ripple
 * color and the accent constant on its theme_03 branch.
 */
package app.theme;

import app.resource.DrawableIds;

/**
 * Yellow and Red theme (theme_03)
 */
public class YellowRedTheme extends AppTheme {
    
    @Override
    public String getThemeId() {
        // AppTheme.getAccentColor compares against this exact string.
        return "theme_03";
    }
    
    @Override
    public int getPrimaryColor() {
        return -733615; // 0xFFF4CE51
    }
    
    @Override
    public int getSecondaryColor() {
        // Same secondary value as every theme except Coral White.
        return -1275068417; // 0xB3FFFFFF (70% opacity)
    }
    
    @Override
    public int getTextColor() {
        return -12120817; // 0xFF470D0F
    }
    
    @Override
    public int getOutlineColor() {
        // -1 is fully opaque white as an ARGB int.
        return -1; // White outline
    }
    
    @Override
    public float getStrokeWidth() {
        return 3.0f;
    }
    
    @Override
    public int getCornerRadius() {
        // A rounded corner, smaller than the Green Black and Khaki Blue radii.
        return 15;
    }
    
    @Override
    public int getFillColor() {
        return -12382448; // Warm fill color
    }
    
    @Override
    public int[] getGradientColors() {
        // createStateDrawable reads three entries, one each for the enabled, selected and disabled
        // states; here all three use the same default gradient drawable.
        return new int[]{
            DrawableIds.gradientDefault, 
            DrawableIds.gradientDefault, 
            DrawableIds.gradientDefault
        };
    }
    
    @Override
    public int getIconResId() {
        return DrawableIds.iconYellowRed;
    }
    
    @Override
    public int getTitleResId() {
        return DrawableIds.titleYellowRed;
    }
    
    @Override
    public int getSubtitleResId() {
        return DrawableIds.subtitleYellowRed;
    }
    
    @Override
    public int getHeaderResId() {
        return DrawableIds.headerYellowRed;
    }
    
    @Override
    public int getNavigationResId() {
        return DrawableIds.navigationYellowRed;
    }
    
    @Override
    public int getAnchorResId() {
        return DrawableIds.anchorYellowRed;
    }
    
    @Override
    public int getCursorResId() {
        // The cursor and selection getters return the title drawable id.
        return DrawableIds.titleYellowRed;
    }
    
    @Override
    public int getSelectionResId() {
        return DrawableIds.titleYellowRed;
    }
    
    @Override
    public int getFocusResId() {
        return DrawableIds.focusDefault;
    }
    
    @Override
    public int getMenuResId() {
        // The menu getter uses the alternate drawable, while focus and label use the defaults.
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
        // getButtonDrawable hands this pair to SelectorUtil; the checked, selected and pressed
        // pairs are built the same way.
        return new int[]{
            DrawableIds.tabYellowRed, 
            DrawableIds.tabYellowRedAlt
        };
    }
    
    @Override
    public int[] getCheckedDrawableIds() {
        return new int[]{
            DrawableIds.checkedYellowRed, 
            DrawableIds.checkedYellowRedAlt
        };
    }
    
    @Override
    public int[] getSelectedDrawableIds() {
        return new int[]{
            DrawableIds.selectedYellowRed, 
            DrawableIds.selectedYellowRedAlt
        };
    }
    
    @Override
    public int[] getPressedDrawableIds() {
        return new int[]{
            DrawableIds.pressedYellowRed, 
            DrawableIds.pressedYellowRedAlt
        };
    }
    
    @Override
    public int[] getIndicatorIds() {
        // These are the same five indicator ids used in every theme shown.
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
        // Returns the same positive value as PurpleBlackTheme.
        return 872415231; // Semi-transparent highlight
    }
    
    @Override
    public int getSurfaceColor() {
        return -4771021; // Warm surface color
    }
    
    @Override
    public int[] getBorderColors() {
        // These are drawable resource ids, not color values.
        return new int[]{
            DrawableIds.borderYellowRed, 
            DrawableIds.borderYellowRedAlt
        };
    }


    @Override
    protected int[] getDrawableIds() {
        // The three identical ids make every entry built by getStateDrawable use one drawable.
        return new int[]{
                DrawableIds.stateYellowRed, 
                DrawableIds.stateYellowRed, 
                DrawableIds.stateYellowRed
        };
    }

    @Override
    public int getTintColor() {
        // The tint, footer, warning and error getters return -1, while hover differs.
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
        // The same hover value that the Khaki Blue and Coral White themes return.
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
        // The scrim value shared with the green, blue and purple themes.
        return 150994943;
    }

    @Override
    public int getPaddingDp() {
        return 12;
    }

}
