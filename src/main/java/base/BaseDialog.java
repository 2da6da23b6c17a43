package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import adsettings.AdFlags;
import app.theme.ThemeApplier;
import app.util.DensityUtil;

/**
 * Base of the ad and gift dialogs: a plain dialog over its activity whose content is the layout of
 * getLayoutRes, built again by refresh (e.g. after a rotation), on a rounded background in the
 * dark or light colour the flags ask for.
 */
public abstract class BaseDialog extends Dialog {
    protected final ThemeHelper themeHelper;
    protected View rootView;

    protected BaseDialog(Activity activity, AdFlags style) {
        super(activity);
        this.themeHelper = new ThemeHelper(style != null && style.isEnabled());
    }

    protected abstract int getLayoutRes();

    protected abstract void bindViews(View view);

    protected int getBackgroundColor() {
        return themeHelper.isDark() ? 0xFF2A2A30 : Color.WHITE;
    }

    public void refresh() {
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(getBackgroundColor());
            background.setCornerRadius(DensityUtil.dpToPx(getContext(), 12f));
            window.setBackgroundDrawable(background);
        }
        bindViews(rootView);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The dialog's colours: dark or light as the flags ask, and the current theme's accent.
     */
    public static class ThemeHelper {
        private final boolean dark;

        ThemeHelper(boolean dark) {
            this.dark = dark;
        }

        public boolean isDark() {
            return dark;
        }

        public int accentColor() {
            return ThemeApplier.getInstance().getTheme().getAccentColor();
        }
    }
}
