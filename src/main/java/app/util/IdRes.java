/*
 * Holds view ids in public static int fields that callers can reassign: the first nine are fixed
 * numbers, and the rest are read from the generated R.id class when the class loads.
 */
package app.util;

import com.prisario.equalizer.R;

public abstract class IdRes {
    public static int commonContainer = 2131296504;
    public static int commonContent = 2131296506;
    public static int commonRoot = 2131296507;
    public static int commonCoordinator = 2131296508;
    public static int commonOutside = 2131296514;
    public static int resId6 = 2131296521;
    public static int resId7 = 2131296522;
    public static int resId8 = 2131296523;
    public static int resId9 = 2131296524;

    // named entries, from the resources that aapt compiles
    public static int progressBar = R.id.progressBar;
    public static int errorView = R.id.errorView;
    public static int errorText = R.id.errorText;
    public static int webView = R.id.webView;
}
