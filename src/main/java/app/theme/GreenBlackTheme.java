/*
 * Supplies the fixed values for the theme_01 green and black theme. forTheme returns this class
 * for "theme_green_black", "theme_01", and also for any unrecognized or null id, so it serves as
 * the default theme. Colors are packed ARGB ints written as signed decimals, and resource getters
 * return DrawableIds fields. Unlike the flat themes, it supplies a three-entry gradient array, so
 * getBackgroundDrawable builds a StateListDrawable for it. Every array getter returns a new array
 * on each call.
 */
package app.theme;

import app.resource.DrawableIds;

/**
 * Green and Black theme (theme_01)
 */
public class GreenBlackTheme extends AppTheme {
    
    @Override
    public String getThemeId() {
        // getAccentColor matches this string for its theme_01 branch, and getRippleColor uses its
        // default branch for it.
        return "theme_01";
    }
    
    @Override
    public int getPrimaryColor() {
        return -16711899; // 0xFF00FF25
    }
    
    @Override
    public int getSecondaryColor() {
        return -1275068417; // 0xB3FFFFFF (70% opacity)
    }
    
    @Override
    public int getTextColor() {
        return -15527146; // 0xFF131316
    }
    
    @Override
    public int getOutlineColor() {
        // -1 is fully opaque white as an ARGB int.
        return -1; // White outline
    }
    
    @Override
    public float getStrokeWidth() {
        return 3.3f;
    }
    
    @Override
    public int getCornerRadius() {
        // A rounded value, unlike the zero radius of the Coral White, Cornflower Blue and Purple
        // Black themes.
        return 17;
    }
    
    @Override
    public int getFillColor() {
        return -16776958; // 0xFF000102
    }
    
    @Override
    public int[] getGradientColors() {
        // Needs at least three entries because createStateDrawable reads indexes 0, 1 and 2.
        // Repeating one id gives the enabled, selected and disabled states the same gradient
        // drawable.
        return new int[]{
            DrawableIds.gradientDefault, 
            DrawableIds.gradientDefault, 
            DrawableIds.gradientDefault
        };
    }
    
    @Override
    public int getIconResId() {
        return DrawableIds.iconGreenBlack;
    }
    
    @Override
    public int getTitleResId() {
        return DrawableIds.titleGreenBlack;
    }
    
    @Override
    public int getSubtitleResId() {
        return DrawableIds.subtitleGreenBlack;
    }
    
    @Override
    public int getHeaderResId() {
        return DrawableIds.headerGreenBlack;
    }
    
    @Override
    public int getNavigationResId() {
        return DrawableIds.navigationGreenBlack;
    }
    
    @Override
    public int getAnchorResId() {
        return DrawableIds.anchorGreenBlack;
    }
    
    @Override
    public int getCursorResId() {
        // The cursor and selection getters reuse the title drawable id.
        return DrawableIds.titleGreenBlack;
    }
    
    @Override
    public int getSelectionResId() {
        return DrawableIds.titleGreenBlack;
    }
    
    @Override
    public int getFocusResId() {
        // The focus, menu and label getters use the shared default drawables.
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
        // Reaches SelectorUtil through getButtonDrawable; the checked, selected and pressed pairs
        // below are consumed the same way.
        return new int[]{
            DrawableIds.tabGreenBlack, 
            DrawableIds.tabGreenBlackAlt
        };
    }
    
    @Override
    public int[] getCheckedDrawableIds() {
        return new int[]{
            DrawableIds.checkedGreenBlack, 
            DrawableIds.checkedGreenBlackAlt
        };
    }
    
    @Override
    public int[] getSelectedDrawableIds() {
        return new int[]{
            DrawableIds.selectedGreenBlack, 
            DrawableIds.selectedGreenBlackAlt
        };
    }
    
    @Override
    public int[] getPressedDrawableIds() {
        return new int[]{
            DrawableIds.pressedGreenBlack, 
            DrawableIds.pressedGreenBlackAlt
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
        return -10461088;
    }
    
    @Override
    public int getSurfaceColor() {
        return -14407889;
    }
    
    @Override
    public int[] getBorderColors() {
        // These are drawable resource ids, not color values.
        return new int[]{
            DrawableIds.borderGreenBlack, 
            DrawableIds.borderGreenBlackAlt
        };
    }

    @Override
    protected int[] getDrawableIds() {
        // The three identical ids feed getStateDrawable.
        return new int[]{
                DrawableIds.stateGreenBlack, 
                DrawableIds.stateGreenBlack, 
                DrawableIds.stateGreenBlack
        };
    }

    @Override
    public int getTintColor() {
        // Tint, footer, hover, warning and error colors all return -1 here.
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
        // Matches the Cornflower Blue, Purple Black and Yellow Red scrim value.
        return 150994943;
    }

    @Override
    public int getPaddingDp() {
        // Same padding as most themes.
        return 12;
    }

}
