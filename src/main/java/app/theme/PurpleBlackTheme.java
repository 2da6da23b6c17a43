/*
 * Supplies the fixed values for the theme_04 purple and black theme, which forTheme returns for
 * "theme_purple_black" or "theme_04". Colors are packed ARGB ints written as signed decimals,
 * resource getters return DrawableIds fields, and array getters return a new array on each call.
 * The gradient array is empty, so getBackgroundDrawable returns null, as it does for Coral White
 * and Cornflower Blue. AppTheme gives this theme the default ripple color and the accent constant
 * on its theme_04 branch, not getPrimaryColor.
 */
package app.theme;

import app.resource.DrawableIds;

/**
 * Purple and Black theme (theme_04)
 */
public class PurpleBlackTheme extends AppTheme {

    
    @Override
    public String getThemeId() {
        // Must match the "theme_04" checks in AppTheme.getAccentColor.
        return "theme_04";
    }
    
    @Override
    public int getPrimaryColor() {
        return -6992385; // 0xFF954DFF
    }
    
    @Override
    public int getSecondaryColor() {
        return -1275068417; // 0xB3FFFFFF (70% opacity)
    }
    
    @Override
    public int getTextColor() {
        return -15593450; // 0xFF121016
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
        // A zero radius, the same as the Coral White and Cornflower Blue themes.
        return 0; // No rounded corners
    }
    
    @Override
    public int getFillColor() {
        return -15330278;
    }

    @Override
    public int[] getGradientColors() {
        // This empty array makes getBackgroundDrawable return null, so any code that uses it must
        // handle null.
        return new int[]{}; // No gradients
    }
    
    @Override
    public int getIconResId() {
        return DrawableIds.iconPurpleBlack;
    }
    
    @Override
    public int getTitleResId() {
        return DrawableIds.titlePurpleBlack;
    }
    
    @Override
    public int getSubtitleResId() {
        return DrawableIds.subtitlePurpleBlack;
    }
    
    @Override
    public int getHeaderResId() {
        return DrawableIds.headerPurpleBlack;
    }

    @Override
    public int getNavigationResId() {
        return DrawableIds.navigationPurpleBlack;
    }
    
    @Override
    public int getAnchorResId() {
        return DrawableIds.anchorPurpleBlack;
    }
    
    @Override
    public int getCursorResId() {
        // The cursor and selection getters both reuse the title drawable id.
        return DrawableIds.titlePurpleBlack;
    }
    
    @Override
    public int getSelectionResId() {
        return DrawableIds.titlePurpleBlack;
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
        // This pair reaches SelectorUtil through getButtonDrawable; the checked, selected and
        // pressed pairs follow through their base getters.
        return new int[]{
            DrawableIds.tabPurpleBlack, 
            DrawableIds.tabPurpleBlackAlt
        };
    }
    
    @Override
    public int[] getCheckedDrawableIds() {
        return new int[]{
            DrawableIds.checkedPurpleBlack, 
            DrawableIds.checkedPurpleBlackAlt
        };
    }
    
    @Override
    public int[] getSelectedDrawableIds() {
        return new int[]{
            DrawableIds.selectedPurpleBlack, 
            DrawableIds.selectedPurpleBlackAlt
        };
    }
    
    @Override
    public int[] getPressedDrawableIds() {
        return new int[]{
            DrawableIds.pressedPurpleBlack, 
            DrawableIds.pressedPurpleBlackAlt
        };
    }

    @Override
    public int[] getIndicatorIds() {
        // The five indicator ids are the same in every theme shown.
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
        // Returns the same positive value as YellowRedTheme.
        return 872415231; // Semi-transparent highlight
    }
    
    @Override
    public int getSurfaceColor() {
        return -13751247;
    }
    
    @Override
    public int[] getBorderColors() {
        // These are drawable resource ids, despite the method name.
        return new int[]{
            DrawableIds.borderPurpleBlack, 
            DrawableIds.borderPurpleBlackAlt
        };
    }

    @Override
    protected int[] getDrawableIds() {
        // getStateDrawable receives the same state drawable three times.
        return new int[]{
                DrawableIds.statePurpleBlack, 
                DrawableIds.statePurpleBlack, 
                DrawableIds.statePurpleBlack
        };
    }

    @Override
    public int getTintColor() {
        // The tint, footer, hover, warning and error colors are all -1 for this theme.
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
        // This is the scrim value shared with the green, blue and yellow themes.
        return 150994943;
    }

    @Override
    public int getPaddingDp() {
        // Same padding as most themes.
        return 12;
    }

}
