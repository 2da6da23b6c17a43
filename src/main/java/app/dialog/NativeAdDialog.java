/*
 * Shows a dialog holding a native ad, a gift together with an ad, or a gift alone, and runs a
 * close action when the dialog is closed or cannot be shown. The static show picks the ad
 * placement, checks whether an ad is ready, picks a gift, and chooses the matching view provider.
 * It displays the dialog only when that provider actually put a view into adContainer. bindViews
 * fills adContainer through onConfigurationChanged, which rebuilds the view for each orientation,
 * and installs a focus listener that themes child views by id. Closing with the close button or
 * back dismisses the dialog and posts the close action 50 ms later. The static current field
 * tracks the dialog that show created.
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

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import adsettings.AdFlags;
import adsettings.AdManager;

import app.ad.ExitAdView;
import app.ad.GiftAdView;
import app.ad.LazyView;
import app.ad.SquareGiftView;
import app.ads.AdvManager;
import app.ads.ColorIds;
import app.ads.DrawableIds;
import app.ads.LayoutIds;
import app.ads.ViewIds;
import app.gift.RateGiftPicker;
import app.util.ColorUtil;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import appwall.AppWallManager;

import base.BaseDialog;

import configuration.ConfigurationListener;

public class NativeAdDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, ConfigurationListener {
    private ConfigurationFrameLayout adContainer;
    private final Activity activity;
    /**
     * Called from show when the activity is unusable or no content could be shown, and posted
     * after the close button or back; dismissing the dialog by other means does not run it.
     */
    private final Runnable closeAction;
    /**
     * Never null when created through show, because every branch there assigns a provider;
     * onConfigurationChanged calls it without a null check.
     */
    private final LazyView adProvider;
    /**
     * Dialog most recently created by show; cleared by dismissCurrent and by onDismiss when it
     * still matches.
     */
    private static NativeAdDialog current;

    public NativeAdDialog(Activity activity, AdFlags style, Runnable closeAction, LazyView adProvider) {
        super(activity, style);
        this.closeAction = closeAction;
        this.activity = activity;
        this.adProvider = adProvider;
        refresh();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    private void setupViewListener(View parentContainer, boolean isDarkMode) {
        // The dark flag is captured at install time; onConfigurationChanged reinstalls the
        // listener with the theme's current value.
        ViewUtils.setOnItemFocusListener(parentContainer, (v, focus) -> onStyleCallback(isDarkMode, v, focus));
    }

    /**
     * Styles one view by its id; unlisted ids are left alone. The cast branches assume TextView or
     * CardView views for those ids.
     */
    private void applyItemStyle(View view, int resId, boolean isDarkMode) {
        if (resId == ViewIds.closeButton) {
            int textColor = isDarkMode ? 0xccffffff : 0x8a000000;
            ((TextView) view).setTextColor(textColor);
            // The close button swaps between a dark and a light background drawable along with its
            // text color.
            view.setBackgroundResource(isDarkMode ? DrawableIds.closeBackgroundDark : DrawableIds.closeBackgroundLight);
        } else if (resId == ViewIds.bottomLayout) {
            view.setBackgroundColor(isDarkMode ? 0xFFF1F1F1 : 0x99000000);
        } else if (resId == ViewIds.titleText || resId == ViewIds.headlineText) {
            int textColor = isDarkMode ? ColorIds.primaryTextDark : ColorIds.primaryTextLight;
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), textColor));
        } else if (resId == ViewIds.nameText) {
            // nameText uses the light-theme primary color in both modes.
            int textColor = isDarkMode ? ColorIds.primaryTextLight : ColorIds.primaryTextLight;
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), textColor));
        } else if (resId == ViewIds.summaryText) {
            int textColor = isDarkMode ? ColorIds.secondaryTextDark : ColorIds.secondaryTextLight;
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), textColor));
        } else if (resId == ViewIds.detailText) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), ColorIds.secondaryTextLight));
        } else if (resId == ViewIds.adActionButton) {
            int size = DensityUtil.dpToPx(view.getContext(), 40);
            ViewUtils.setBackgroundCompat(view, ColorUtil.createRoundDrawable(
                    DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.buttonBackgroundDark : ColorIds.buttonBackgroundLight),
                    0x26ffffff,
                    size));
        } else if (resId == ViewIds.giftActionButton) {
            // The gift action button always uses the light button color, whatever the mode.
            int size = DensityUtil.dpToPx(view.getContext(), 40);
            ViewUtils.setBackgroundCompat(view, ColorUtil.createRoundDrawable(
                    DarkModeUtil.getColor(view.getContext(), ColorIds.buttonBackgroundLight),
                    0x26ffffff,
                    size));
        } else if (resId == ViewIds.adCard) {
            ((CardView) view).setCardBackgroundColor(isDarkMode ? 0xFF3A3A42 : Color.WHITE);
        } else if (resId == ViewIds.giftCard) {
            ((CardView) view).setCardBackgroundColor(Color.WHITE);
        } else if (resId == ViewIds.headerBackground) {
            int radius = DensityUtil.dpToPx(view.getContext(),  12);
            GradientDrawable drawable = new GradientDrawable();
            // Only the two top corners get the 12 dp radius; the bottom edge stays square.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            // In light mode the header is the gray 0xFFF3F4F6 rather than white.
            drawable.setColor(isDarkMode ? 0xFF24242C : 0xFFF3F4F6);
            view.setBackground(drawable);
        }
     }

    /**
     * Logs any exception from dismiss; the finally block nulls current even when dismiss throws.
     */
    public static void dismissCurrent() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        } finally {
            current = null;
        }
    }

    private boolean onStyleCallback(boolean isDarkMode, View view, boolean hasFocus) {
        if (view.getId() != 0) {
            applyItemStyle(view, view.getId(), isDarkMode);
        }
        return false;
    }

    /**
     * closeAction is run without a null check, so callers must pass one.
     */
    public static void show(Activity activity, AdFlags style, Runnable closeAction, boolean loadAd) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            closeAction.run();
            return;
        }

        // fall back to the plain native placement when no exit placement is set up
        String adId = "ADMOB_NATIVE_EXIT";
        if (RequestBuilder.getGroup("ADMOB_NATIVE_EXIT") == null) {
            adId = "ADMOB_NATIVE";
        }
        // When the ad is not ready, a preload is requested for later, but this call does not wait
        // for it.
        boolean isReady = AdvManager.getInstance().isAdReady(adId);
        if (!isReady) {
            AdvManager.getInstance().getAdsCache().preloadAd(adId);
        }

        GiftEntity entity = (GiftEntity) AppWallManager.getInstance().getGiftManager().pick(new RateGiftPicker(true));
        boolean hasGift = entity != null;

        // Three outcomes: ad and gift give GiftAdView, ad only gives ExitAdView, and gift only
        // gives SquareGiftView. Example: with no exit group, no ready ad and a picked gift,
        // placement ADMOB_NATIVE is preloaded and the gift is shown alone.
        if (isReady || hasGift) {
            LazyView adProvider = null;
            if (isReady) {
                adProvider = hasGift ? new GiftAdView(activity, adId, entity) : new ExitAdView(activity, adId);
            } else {
                if (!isReady) {
                    AdvManager.getInstance().getAdsCache().preloadAd(adId);
                }
                adProvider = new SquareGiftView(activity, entity);
            }
            // The old dialog is closed before the new one is stored in current.
            NativeAdDialog.dismissCurrent();
            current = new NativeAdDialog(activity, style, closeAction, adProvider);
            // A provider can still yield no view; then the new dialog is never shown, and control
            // falls through to the close path.
            if (current.hasAdContent()) {
                current.show();
                return;
            }
        }
        // Reached when neither an ad nor a gift is available, or when the view came out empty;
        // dismissCurrent discards any unshown dialog and nulls current before the close action
        // runs.
        NativeAdDialog.dismissCurrent();
        closeAction.run();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Clearing first keeps repeated calls from stacking ad views.
        adContainer.removeAllViews();
        View adv = adProvider.getView(ScreenUtils.isLandscape(newConfig));
        if (adv != null) {
            adContainer.addView(adv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Reinstalling the listener on the parent themes the newly added ad view with the
            // current dark flag.
            setupViewListener((ViewGroup)adContainer.getParent(), themeHelper.isDark());
        }
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.nativeAdDialog;
    }

    @Override
    protected int getBackgroundColor() {
        // Same dark and light values as the adCard branch in applyItemStyle.
        return themeHelper.isDark() ? 0xFF3A3A42 : Color.WHITE;
    }

    @Override
    protected void bindViews(View view) {
        adContainer = (ConfigurationFrameLayout) view.findViewById(ViewIds.adContainer);
        adContainer.setOnConfigurationChangeListener(this);
        setupViewListener(rootView, themeHelper.isDark());
        // Filling the container here is what hasAdContent later checks in show.
        onConfigurationChanged(activity.getResources().getConfiguration());
        view.findViewById(ViewIds.closeButton).setOnClickListener(this);
    }

    /**
     * True when onConfigurationChanged added a view; show calls this right after construction to
     * decide whether to display the dialog.
     */
    public boolean hasAdContent() {
        return adContainer.getChildCount() > 0;
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it dismisses the dialog and posts the close action 50 ms later on
        // the main handler, so the action runs on a later main-thread pass, not inside this
        // callback.
        NativeAdDialog.dismissCurrent();
        MainHandler.getInstance().postDelayed(closeAction, 50);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled here, on the same path as back.
        if (ViewIds.closeButton == view.getId()) {
            NativeAdDialog.dismissCurrent();
            MainHandler.getInstance().postDelayed(closeAction, 50);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdManager.activityPaused();
        // Clears the static field only when it still refers to this dialog.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Paired with activityPaused in onDismiss.
        AdManager.activityResumed();
    }
}
