/*
 * A full-height dialog fragment with no content view, whose background and light or dark look come
 * from ThemeApplier.
 */
package ui.theme;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.ThemeApplier;

import com.zenlelor.library.activity.base.BaseActivity;

import com.prisario.base.activity.BaseDialogFragment;

public class ThemeBackgroundFragment extends BaseDialogFragment<BaseActivity> {
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        // Asks ThemeApplier on each call, with the host activity, rather than caching, so it
        // reflects the theme current at that moment.
        return ThemeApplier.getInstance().getBackgroundDrawable(activity);
    }

    @Override
    public boolean isLightTheme() {
        return ThemeApplier.getInstance().isLightTheme();
    }

    @Override
    public boolean isFullHeight() {
        return true;
    }
}
