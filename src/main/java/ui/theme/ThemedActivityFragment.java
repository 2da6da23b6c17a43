/*
 * Base for themed dialog fragments: full-screen ones get the theme's background drawable and
 * others the theme's dialog background, chosen from isFullScreen on each call.
 */
package ui.theme;

import android.graphics.drawable.Drawable;

import app.theme.ThemeApplier;

import com.zenlelor.library.activity.base.BaseActivity;

public abstract class ThemedActivityFragment extends com.prisario.base.activity.BaseDialogFragment<BaseActivity> {
    @Override
    protected Drawable getBackgroundDrawable() {
        return isFullScreen() ? ThemeApplier.getInstance().getBackgroundDrawable(activity) : ThemeApplier.getInstance().getDialogBackground(activity);
    }
}
