/*
 * Holds animation handles as mutable static ints: two integer literals and two read from R.anim.
 */
package app.res;

import com.prisario.equalizer.R;

public abstract class AnimatorIds {
    public static int animator7f0d0000 = 2131558400;
    public static int animator7f0d0001 = 2131558401;
    public static int fade_in = R.anim.fade_in;
    public static int enter = R.anim.enter;
}
