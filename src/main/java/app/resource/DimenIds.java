/*
 * Dimension resource IDs kept as public static ints that are not final, so any code can reassign
 * them. The first ten are literal numbers. The rest are copied from the generated R.dimen class
 * when this class initializes, so they follow the built resources.
 */
package app.resource;

import com.prisario.equalizer.R;

public abstract class DimenIds
{

    public static int dimenIdA = 0x7f070086;
    public static int dimenIdB = 0x7f070087;
    public static int dimenIdC = 0x7f07040b;
    public static int dimenIdD = 0x7f07040e;
    public static int dimenIdE = 0x7f070411;
    public static int dimenIdF = 0x7f070413;
    public static int dimenIdG = 0x7f070414;
    public static int dimenIdH = 0x7f070415;
    public static int dimenIdI = 0x7f070416;
    public static int dimenIdJ = 0x7f070417;
    /**
     * From here on, values come from R.dimen, so renaming or removing one of these resources
     * breaks compilation here.
     */
    public static int dialogHorizontalMargin = R.dimen.dialogHorizontalMargin;
    public static int dialog_margin_top = R.dimen.dialog_margin_top;
    public static int floatingDialogHeight = R.dimen.floatingDialogHeight;
    public static int floatingDialogWidth = R.dimen.floatingDialogWidth;
    public static int musicPlayerItemHeight = R.dimen.musicPlayerItemHeight;
    public static int tabPadding = R.dimen.tabPadding;
    public static int vibrationItemSpacing = R.dimen.vibrationItemSpacing;
    public static int floatingBallSize = R.dimen.floatingBallSize;
    public static int floatingBallPadding = R.dimen.floatingBallPadding;
    public static int floatingHintSize = R.dimen.floatingHintSize;
    public static int spinner_width = R.dimen.spinner_width;
}
