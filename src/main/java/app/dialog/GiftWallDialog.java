/*
 * Shows one dialog that offers a single app-wall gift item, with positive and negative buttons
 * that close it and optionally run an action. The static show checks the activity, dismisses any
 * earlier dialog, picks a gift and keeps the new dialog in the static instance field, which
 * dismissCurrent and onDismiss both clear. bindViews wires the buttons, installs a focus listener
 * that restyles views by id for the current theme, and calls onConfigurationChanged. That method
 * rebuilds the gift view for the orientation, or shows the empty panel when there is none. onShow
 * and onDismiss call AdManager.activityResumed and activityPaused.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import adsettings.AdManager;

import app.ad.GiftItemView;
import app.ad.LazyView;
import app.ads.ColorIds;
import app.ads.LayoutIds;
import app.ads.ViewIds;
import app.gift.RateGiftPicker;
import app.util.ColorUtil;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import appwall.AppWallManager;

import base.BaseDialog;

import configuration.ConfigurationListener;

import ads.shower.AdRequestBuilder;

import app.roundcorner.RoundCornerHelper;

public class GiftWallDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, ConfigurationListener {
    /**
     * Supplies the BaseDialog style through getConfig, plus the optional action that the positive
     * button runs, or that show runs at once when the activity is already finishing.
     */
    private final AdRequestBuilder config;
    private final Activity activity;

    /**
     * Host for the gift view; it reports configuration changes back to this dialog through
     * onConfigurationChanged.
     */
    private ConfigurationFrameLayout container;
    /**
     * The contentPanel view, made visible only when no gift view could be built.
     */
    private View emptyView;

    /**
     * Dialog most recently created by show; show replaces it, and dismissCurrent or onDismiss
     * clear it.
     */
    private static GiftWallDialog instance;
    /**
     * Builds the gift view per orientation; null when no gift was picked, in which case only the
     * empty panel is shown.
     */
    private final LazyView adProvider;

    public GiftWallDialog(Activity activity, AdRequestBuilder config, LazyView adProvider) {
        super(activity, config.getConfig());
        this.config = config;
        this.adProvider = adProvider;
        this.activity = activity;
        refresh();
        // The dialog is its own dismiss and show listener, which keeps the static instance field
        // and the AdManager paused/resumed calls in step with its visibility.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private void setupViewListener(View parentContainer, boolean isDarkMode) {
        // The dark-mode flag is captured when the listener is installed, so restyling keeps that
        // value; onConfigurationChanged reinstalls the listener with the current flag.
        ViewUtils.setOnItemFocusListener(parentContainer, (v, focus) -> onStyleCallback(isDarkMode, v, focus));
    }

    /**
     * Styles one view by its id; ids with no branch are left untouched. The text branches cast to
     * TextView and dialogCard to CardView, so those ids must belong to views of those types.
     */
    private void applyItemStyle(View view, int resId, boolean isDarkMode) {
        if (resId == ViewIds.positiveButton) {
            view.setBackground(ColorUtil.createRoundDrawable(themeHelper.accentColor(),
                    0x33ffffff, 1000f));
        } else if (resId == ViewIds.negativeButton) {
            // cancel
            ((TextView) view).setTextColor(themeHelper.isDark() ? 0x99ffffff : 0x8a000000);
            ViewUtils.setBackgroundCompat(view, ColorUtil.createRoundDrawable(
                    themeHelper.isDark() ? 0x0dffffff : 0x0d000000,
                    themeHelper.isDark() ? 0x33ffffff : 0x26000000,
                    1000f));
        } else if (resId == ViewIds.bottomLayout) {
            // bottomLayout gets the light gray fill in dark mode and translucent black in light
            // mode.
            view.setBackgroundColor(isDarkMode ? 0xFFF1F1F1 : 0x99000000);
        } else if (resId == ViewIds.titleText || resId == ViewIds.headlineText || resId == ViewIds.giftTitle || resId == ViewIds.nameText || resId == ViewIds.labelText) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.primaryTextDark : ColorIds.primaryTextLight));
        } else if (resId == ViewIds.summaryText || resId == ViewIds.detailText || resId == ViewIds.giftDescription) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.secondaryTextDark : ColorIds.secondaryTextLight));
        } else if (resId == ViewIds.adActionButton || resId == ViewIds.giftActionButton) {
            // Action buttons get a 40 dp corner value converted to pixels, with the fill taken
            // from the dark or light button color resource.
            int size = DensityUtil.dpToPx(view.getContext(),  40);
            ViewUtils.setBackgroundCompat(view, ColorUtil.createRoundDrawable(
                    DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.buttonBackgroundDark : ColorIds.buttonBackgroundLight),
                    0x26ffffff,
                    size));
        } else if (resId == ViewIds.dialogCard) {
            ((CardView) view).setCardBackgroundColor(isDarkMode ? 0xFF3A3A42 : Color.WHITE);
        } else if (resId == ViewIds.topBar) {
            // INVISIBLE rather than GONE, so the top bar still takes up its space in the layout.
            view.setVisibility(View.INVISIBLE);
        } else if (resId == ViewIds.headerBackground) {
            int radius = DensityUtil.dpToPx(view.getContext(),  12);
            GradientDrawable drawable = new GradientDrawable();
            // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two top corners get 12 dp and the bottom edge stays square.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            drawable.setColor(isDarkMode ? 0xFF24242C : Color.WHITE);
            view.setBackground(drawable);
        } else if (resId == ViewIds.contentPanel) {
            // The content panel, which also serves as the empty view, gets 12 dp rounded corners.
            RoundCornerHelper.setRoundCorners(view, DensityUtil.dpToPx(view.getContext(),  12));
        }

    }

    /**
     * Logs any exception from dismiss; the finally block clears instance even when dismiss throws,
     * so the field never keeps a dialog that failed to close.
     */
    public static void dismissCurrent() {
        try {
            if (instance != null) {
                instance.dismiss();
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        } finally {
            instance = null;
        }
    }

    private boolean onStyleCallback(boolean isDarkMode, View view, boolean hasFocus) {
        // Views with id 0 are skipped; the callback returns false in every case.
        if (view.getId() != 0) {
            applyItemStyle(view, view.getId(), isDarkMode);
        }
        return false;
    }

    /**
     * When the activity is finishing or destroyed, no dialog is built and the action, if present,
     * runs immediately instead.
     */
    public static void show(Activity activity, AdRequestBuilder config) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (config.getAction() != null) {
                config.getAction().run();
            }
            return;
        }
        // Any earlier dialog is dismissed before the new one takes its place in instance.
        dismissCurrent();

        // A null pick leaves adProvider null; the dialog is still shown, but with the empty panel
        // visible.
        GiftEntity entity = (GiftEntity) AppWallManager.getInstance().getGiftManager().pick(new RateGiftPicker(true));
        LazyView adProvider = null;
        if (entity != null) {
            adProvider = new GiftItemView(activity, entity);
        }
        instance = new GiftWallDialog(activity, config, adProvider);
        instance.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Clearing first means repeated calls, one per rotation for example, never stack gift
        // views in the container.
        container.removeAllViews();
        // Asks the provider for the landscape or portrait variant that matches the new
        // configuration.
        View adv = adProvider == null ? null : adProvider.getView(ScreenUtils.isLandscape(newConfig));
        if (adv != null) {
            container.addView(adv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Reinstalls the focus listener on the container's parent so the freshly added gift
            // views are themed too.
            setupViewListener((ViewGroup)container.getParent(), themeHelper.isDark());
        }
        // emptyView is visible exactly when no gift view was added.
        ViewUtils.setVisible(emptyView, adv == null);
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.giftWallDialog;
    }

    @Override
    protected void bindViews(View view) {
        emptyView = view.findViewById(ViewIds.contentPanel);
        container = (ConfigurationFrameLayout) view.findViewById(ViewIds.adContainer);
        container.setOnConfigurationChangeListener(this);
        findViewById(ViewIds.positiveButton).setOnClickListener(this);
        findViewById(ViewIds.negativeButton).setOnClickListener(this);
        setupViewListener(rootView, themeHelper.isDark());
        // Runs the configuration handler once with the activity's current configuration, so the
        // container is filled without waiting for a real configuration change.
        onConfigurationChanged(activity.getResources().getConfiguration());
    }

    @Override
    public void onClick(View view) {
        // Either button dismisses first; only the positive button then resets AdManager and runs
        // the action, if one exists. The negative button only closes.
        dismissCurrent();
        if (ViewIds.positiveButton == view.getId() && config.getAction() != null) {
            AdManager.resetInitialized();
            config.getAction().run();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdManager.activityPaused();

        // Clears instance only if it still refers to this dialog, so an older dialog closing late
        // cannot wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdManager.activityResumed();
    }
}
