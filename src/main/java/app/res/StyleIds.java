/*
 * Exposes style handles as mutable static ints, two integer literals and two copied from R.style.
 */
package app.res;

import com.prisario.equalizer.R;

public abstract class StyleIds {
    public static int style7f1100fc = 2131820796;
    public static int style7f1102ec = 2131821292;
    public static int floatingDialog = R.style.floatingDialog;
    public static int popup_animation = R.style.popup_animation;
}
