package app.util;

import com.prisario.equalizer.R;

/**
 * Layout resource ids, which must match the compiled resources.
 */
public abstract class LayoutRes {
    public static int commonDialog = 2131492947;
    public static int commonDialogSheet = 2131492948;
    public static int layoutRes3 = 2131492953;

    // named entries, from the resources that aapt compiles
    public static int simpleWebView = R.layout.simple_web_view;
}
