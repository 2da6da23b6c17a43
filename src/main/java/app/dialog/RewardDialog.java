/*
 * Shows a star-rating dialog, optionally with one app-wall gift, and reports the outcome to a
 * ResultCallback after a short delay. The static show checks the activity, replaces the tracked
 * dialog in current, and returns whether it showed one. Star taps go through RatingController to
 * onSelect, which swaps the star image with a scale animation and enables the rate button. At or
 * above a configured star count, onSelect also closes the dialog and launches the review flow by
 * itself. The layout has portrait and landscape variants; both configuration changes and regained
 * window focus compare the landscape flag and call refresh when it differs.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;

import adsettings.AdFlags;
import adsettings.AdManager;

import app.ads.AdResources;
import app.ads.AdvManager;
import app.ads.ColorIds;
import app.ads.DrawableIds;
import app.ads.LayoutIds;
import app.ads.ViewIds;
import app.ads2.AdConfig;
import app.gift.RateGiftPicker;
import app.util.ColorUtil;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.SelectorUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;

import app.progress.InterpolationUtil;

import appwall.AppWallManager;

import image.loader.BitmapLoader;

import base.BaseDialog;

import configuration.ConfigurationListener;

public class RewardDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationListener {

    /**
     * When false, the later button is hidden and reaching the star threshold leaves rewarded ads
     * enabled; the flag is also passed to launchReview.
     */
    private final boolean hasCancel;
    private final Activity activity;
    private RatingController ratingBar;
    private TextView confirmButton;
    /**
     * Orientation the current layout was built for; getLayoutRes reads it, and both orientation
     * checks update it before calling refresh.
     */
    private boolean landscape;
    /**
     * Null unless gifts were requested and the app wall settings allow them, or when the picker
     * finds nothing.
     */
    private final GiftEntity gift;
    /**
     * Star images indexed by zero-based selection; onSelect wraps indexes with modulo and uses the
     * last entry when nothing is selected.
     */
    private final int[] starIcons = new int[]{
            DrawableIds.starOne,
            DrawableIds.starTwo,
            DrawableIds.starThree,
            DrawableIds.starFour,
            DrawableIds.starFive};

    private ImageView ratingImage;
    /**
     * Built on first use and reused for every later star change.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * Dialog most recently created by show; dismissCurrent, dismissFor and onDismiss clear it.
     */
    private static RewardDialog current;

    private final ResultCallback callback;
    /**
     * As called here, (true, false) follows a rating, whether automatic or through the rate
     * button, and (false, true) follows the later button or back.
     */
    public interface ResultCallback {
        public void onResult(boolean advReward, boolean cancel);
    }

    public RewardDialog(Activity activity, AdFlags style, boolean needGiftView, boolean hasCancel, ResultCallback callback) {
        super(activity, style);
        this.activity = activity;
        this.hasCancel = hasCancel;
        this.callback = callback;
        gift = needGiftView && AppWallManager.getInstance().getSettings().isShowGifts()
                ? (GiftEntity) AppWallManager.getInstance().getGiftManager().pick(new RateGiftPicker(true)) : null;
        landscape = ScreenUtils.isLandscape(activity.getResources().getConfiguration());
        refresh();
        setOnDismissListener(this);
        setOnShowListener(this);
        // Review preloading starts here with the application context; recordShown later launches
        // the review with the activity.
        AdvManager.getInstance().getAdRecorder().preloadReview(activity.getApplicationContext());
    }

    private void applyItemStyle(View view, int viewId, boolean isDarkMode) {
        if (viewId == ViewIds.topBar) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(isDarkMode ? 0x1affffff : 0xffcccccc);
            int radius = DensityUtil.dpToPx(view.getContext(), 10);
            float[] cornerRadii = new float[8];
            // The corner choice reads the activity's dark mode through DarkModeUtil, not the
            // isDarkMode argument.
            boolean darkMode = DarkModeUtil.isDarkMode(activity);
            // only one corner gets rounded, which one depends on orientation and the mode flag
            if ((landscape && !darkMode)
                    || (!landscape && darkMode)
            ) {
                // Indices 0 and 1 are the top-left x/y radii and 2 and 3 the top-right ones.
                // Example: portrait in light mode takes the else branch and rounds only top-right;
                // landscape in light mode rounds only top-left.
                cornerRadii[1] = cornerRadii[0] = radius;
            } else {
                cornerRadii[3] = cornerRadii[2] = radius;
            }
            drawable.setCornerRadii(cornerRadii);
            ViewUtils.setBackgroundCompat(view, drawable);
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (viewId == ViewIds.giftTitle) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.primaryTextDark : ColorIds.primaryTextLight));
        } else if (viewId == ViewIds.laterButton || viewId == ViewIds.rateButton) {
            // The later and rate buttons share an 8 dp rounded background. Their text colors are a
            // SelectorUtil state list with a second, fainter color, which matters because the rate
            // button toggles its enabled state.
            ViewUtils.setBackgroundCompat(view, ColorUtil.createRoundDrawable(isDarkMode ? 0x1affffff : 0xffeeeeee,
                    isDarkMode ? 0x1affffff : 0x1a000000,
                    DensityUtil.dpToPx(activity, 8)));
            ((TextView) view).setTextColor(isDarkMode ? SelectorUtil.createDisabledColorStates(0xffffffff, 0x80ffffff)
                    : SelectorUtil.createDisabledColorStates(0xFF4D4D4D, 0x604D4D4D));
        } else if (viewId == ViewIds.giftDescription) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.secondaryTextDark : ColorIds.secondaryTextLight));
        } else if (viewId == ViewIds.hintText) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.secondaryTextDark : ColorIds.secondaryTextLight));
        } else if (viewId == ViewIds.giftInstallButton) {
            int size = DensityUtil.dpToPx(view.getContext(),  40);
            ViewUtils.setBackgroundCompat(view, ColorUtil.createRoundDrawable(
                    DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.buttonBackgroundDark : ColorIds.buttonBackgroundLight),
                    0x26ffffff,
                    size));
        } else if (viewId == ViewIds.dialogCard) {
            ((CardView) view).setCardBackgroundColor(isDarkMode ? 0xFF3A3A42 : Color.WHITE);
        } else if (viewId == ViewIds.headerBackground) {
            // Only the two top corners are rounded, with a 16 dp radius here.
            int radius = DensityUtil.dpToPx(view.getContext(),  16);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            drawable.setColor(isDarkMode ? 0xFF24242C : Color.WHITE);
            view.setBackground(drawable);
        } else if (viewId == ViewIds.messageText) {
            ((TextView) view).setTextColor(DarkModeUtil.getColor(view.getContext(), isDarkMode ? ColorIds.primaryTextDark : ColorIds.primaryTextLight));
        }
    }

    private Animation getScaleAnimation() {
        if (scaleAnimation == null) {
            // Scales from zero to full size about the view's center over 300 ms.
            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Time is split at 0.5; each half is normalized with inverseLerp and passed to
                    // lerp, going from 1 toward 0.5 in the first half and from 0.5 toward 1 in the
                    // second.
                    if (t < 0.5f) {
                        return InterpolationUtil.lerp(1.0f, 0.5f, InterpolationUtil.inverseLerp(0.0f, 0.5f, t));
                    } else {
                        return InterpolationUtil.lerp(0.5f, 1.0f, InterpolationUtil.inverseLerp(0.5f, 1.0f,t));
                    }
                }
            });
            scaleAnimation.setDuration(300);
        }
        return scaleAnimation;
    }

    /**
     * The finally block nulls current even when dismiss throws.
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

    /**
     * Acts only when the tracked dialog belongs to the given activity. Unlike dismissCurrent,
     * current is cleared only when dismiss returns normally, and it is left alone for any other
     * activity.
     */
    public static void dismissFor(Activity anchorActivity) {
        try {
            if (current != null && current.activity == anchorActivity) {
                current.dismiss();
                current = null;
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        }
    }

    /**
     * The gift is stored as a view tag under the giftIcon id, and the whole container becomes
     * clickable; the final branch of onClick reads the tag back to open the gift.
     */
    private void bindGift(GiftEntity gift, View container) {
        ImageView iconView = container.findViewById(ViewIds.giftIcon);
        TextView titleView = container.findViewById(ViewIds.giftTitle);
        TextView descView = container.findViewById(ViewIds.giftDescription);
        BitmapLoader.display(iconView, gift.getIconPath());
        titleView.setText(gift.getTitle());
        descView.setText(gift.getDetails());
        container.setTag(ViewIds.giftIcon, gift);
        container.setOnClickListener(this);
    }

    private int getLastIndex() {
        // Converts the configured minimum star count into a zero-based index; a setting of 4 gives
        // 3, the fourth star.
        return AdManager.getAdSettings().getMinRateStarsToGooglePlay() - 1;
    }

    private void reportResult(boolean firstParam, boolean secondParam) {
        // Only reached through scheduleResult, which has already checked callback for null.
        callback.onResult(firstParam, secondParam);
    }

    private void onSelect(int index) {
        // With no selection (a negative index) the last icon is used; otherwise the index wraps
        // modulo five. Example: index 2 shows starThree.
        int resIndex = starIcons.length - 1;
        if (index >= 0) {
            resIndex = index % starIcons.length;
        }
        ratingImage.setImageResource(starIcons[resIndex]);
        ratingImage.startAnimation(getScaleAnimation());
        // The rate button becomes usable only once a star is picked.
        confirmButton.setEnabled(index >= 0);
        // At or above the threshold the dialog closes itself, interstitial ads are turned off, the
        // review is launched and (true, false) is reported 1.5 s later. Example: a threshold
        // setting of 4 and a tap on the fifth star gives index 4, which meets 4 ≥ 3.
        if (index >= getLastIndex()) {
            dismissCurrent();
            AdManager.setInterstitialAdsEnabled(false);
            if (hasCancel) {
                AdManager.setRewardedAdsEnabled(false);
            }
            recordShown();
            scheduleResult(true, false, 1500);
        }
    }

    private boolean onItemFocus(View view, boolean hasFocus) {
        if (view.getId() != 0) {
            // Reads the theme's dark flag at each call rather than one captured at install time.
            applyItemStyle(view, view.getId(), themeHelper.isDark());
        }
        return false;
    }

    private void scheduleResult(boolean firstParam, boolean secondParam, long delay) {
        // With a null callback nothing is posted; otherwise the result is delivered on the main
        // handler after the delay.
        if (callback != null) {
            MainHandler.getInstance().postDelayed(() -> reportResult(firstParam, secondParam),delay);
        }
    }

    private void recordShown() {
        AdvManager.getInstance().getAdRecorder().launchReview(activity, hasCancel);
    }

    /**
     * Returns false, without invoking the callback, when the activity is finishing or destroyed.
     */
    public static boolean show(Activity activity, AdFlags style, boolean needGiftView, boolean hasCancel, ResultCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        // Closes any earlier rating dialog before the new one replaces it in current.
        dismissCurrent();
        current = new RewardDialog(activity, style, needGiftView, hasCancel, callback);
        current.show();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean newLandscape = ScreenUtils.isLandscape(newConfig);
        if (Logger.debug) {
            Log.e("RateDialog", "onViewConfigurationChanged landscape:" + newLandscape);
        }
        // Only a real orientation change triggers refresh, which rebuilds the dialog with the
        // other layout from getLayoutRes.
        if (landscape != newLandscape) {
            landscape = newLandscape;
            refresh();
        }
    }

    @Override
    protected int getLayoutRes() {
        return landscape ? LayoutIds.rateDialogLand : LayoutIds.rateDialog;
    }

    @Override
    protected void bindViews(View view) {
        ratingImage = (ImageView) view.findViewById(ViewIds.rateImage);
        // Star taps arrive at onSelect with the selected index.
        ratingBar = new RatingController((ViewGroup) findViewById(ViewIds.starContainer));
        ratingBar.setOnRateListener(index -> onSelect(index));
        confirmButton = (TextView) view.findViewById(ViewIds.rateButton);
        // Starts disabled; onSelect enables it once a star is chosen.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        TextView cancelButton = (TextView) view.findViewById(ViewIds.laterButton);
        if (hasCancel) {
            cancelButton.setOnClickListener(this);
        } else {
            // Without cancel, the later button is removed from the layout entirely.
            cancelButton.setVisibility(View.GONE);
        }
        ConfigurationLinearLayout container = view.findViewById(ViewIds.rateLayout);
        container.setOnConfigurationChangeListener(this);
        // Checks the current configuration once at bind time; it refreshes only if the orientation
        // differs from landscape.
        onConfigurationChanged(activity.getResources().getConfiguration());

        if (gift != null) {
            ViewStub viewStub = view.findViewById(ViewIds.giftStub);
            // A ViewStub with no parent has already been inflated and replaced, so inflating is
            // skipped then.
            if (viewStub != null && viewStub.getParent() != null) {
                View giftView = viewStub.inflate();
                if (giftView != null) {
                    bindGift(gift, giftView);
                }
            }
        }
        ViewUtils.setOnItemFocusListener(rootView, (v, focus) -> onItemFocus(v, focus));
    }

    @Override
    public void onBackPressed() {
        // Back acts as cancel, reporting (false, true) after 50 ms, without the toast or settings
        // changes of the later button.
        dismissCurrent();
        scheduleResult(false, true, 50);
    }

    @Override
    public void onClick(View view) {
        if (ViewIds.laterButton == view.getId()) {
            // Pressing later after a star was chosen shows the reward tip, turns off the adv-rate
            // flag and cancels the AdManager reset; with no star chosen, later just closes the
            // dialog.
            if (ratingBar.getSelected() >= 0) {
                ToastUtils.showToast(getContext(), AdResources.rewardTip);
                AdConfig.setAdvRateEnabled(false);
                AdManager.cancelReset();
            }
            dismissCurrent();
            scheduleResult(false, true, 50);
        } else if (ViewIds.rateButton == view.getId()) {
            // Below the threshold the configured activity is started, and a toast appears if it
            // could not be; at or above the threshold, onSelect has normally already closed the
            // dialog.
            if (ratingBar.getSelected() < getLastIndex()) {
                if (!AdvManager.getInstance().startConfiguredActivity(activity)) {
                    ToastUtils.showToast(getContext(), AdResources.rewardTip);
                }
            }
            AdConfig.setAdvRateEnabled(false);
            AdManager.cancelReset();
            dismissCurrent();
            scheduleResult(true, false, 50);
        } else {
            // Any other click comes from the gift container; the tag set in bindGift identifies
            // the gift.
            Object giftTag = view.getTag(ViewIds.giftIcon);
            if (giftTag instanceof GiftEntity) {
                GiftEntity gift = (GiftEntity) giftTag;
                AppWallManager.getInstance().showGift(gift);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdManager.activityPaused();
        // Clears current only if it still refers to this dialog, so an older dialog cannot clear a
        // newer one.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdManager.activityResumed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-reads the orientation from the activity whenever the window regains focus, applying
        // the same compare-and-refresh as onConfigurationChanged.
        if (hasFocus) {
            if (activity != null) {
                boolean newLandscape = ScreenUtils.isLandscape(activity);
                if (Logger.debug) {
                    Log.e("RateDialog", "onWindowFocusChanged landscape:" + newLandscape);
                }
                if (landscape != newLandscape) {
                    landscape = newLandscape;
                    refresh();
                }
            }
        }
    }
}
