package app.util;

import com.prisario.equalizer.R;

/**
 * String resource ids, which must match the compiled resources.
 */
public abstract class StringRes {
    public static int styleRes1 = 2131755176;
    public static int styleRes2 = 2131755234;
    public static int rateThanks = 2131755613;

    // named entries, from the resources that aapt compiles
    public static int loadFailed = R.string.loadFailed;
}
