/*
 * Builds and drives a floating volume panel shown as an overlay window rather than inside an
 * activity. The constructor reads the panel size, creates the window, inflates the layout and
 * binds every view, so show(y) only has to show and place it. Input from the slider, the plus and
 * minus buttons and the preset group is written into PlayerManager, committed, and mirrored in the
 * percent text and the hint text. syncVolume pulls outside changes back in and uses a mode code to
 * skip the views the caller already updated. dialogWidth and dialogHeight are static and shared by
 * every instance.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.DimenIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

import app.task.DelayedTaskHandler;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.util.ActivityTracker;
import app.util.BitUtil;
import app.util.ClickThrottle;
import app.util.ColorUtil;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.SdkCheck;
import app.util.ViewUtils;

import app.window.PlayerManager;

import app.player.AdManager;
import app.player.AudioHelper;
import app.player.EqualizerController;

import app.ui.SettingsManager;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.HorizontalSeekBar2;

import java.util.Locale;

public class VolumeBoosterDialog implements View.OnClickListener, EqualizerSingleGroup.SingleGroupListener, HorizontalSeekBar2.OnSeekBarChangeListener {
    /**
     * Panel size in pixels, shared by all instances. The static block sets dp-based defaults, each
     * constructor replaces them with resource dimensions, and show applies them.
     */
    public static int dialogWidth;
    public static int dialogHeight;
    /**
     * Slider position as a 0 to 1 fraction, captured when a drag starts. It is passed to
     * EqualizerActivity when the drag ends at the maximum.
     */
    private float boostRatio;
    private Context context;
    /**
     * Window that holds the panel. It is created once in setupDialog and reused by every call to
     * show.
     */
    private DismissAwareDialog dialog;
    /**
     * Told when a showing panel is dismissed, through DismissAwareDialog.
     */
    private OnDismissListener dismissListener;
    private TextView edgeLightingButton;
    private EqualizerSingleGroup equalizerGroup;
    private TextView equalizerButton;
    private View decreaseButton;
    private View increaseButton;
    private HorizontalSeekBar2 volumeSeekBar;
    private TextView labelText;
    private TextView percentText;
    private View rootView;
    private TextView titleText;

    public interface OnDismissListener {
        void onDismiss();
    }

    static {
        // Runs once at class load and needs ActivityTracker to already hold the application. The
        // 328 by 340 dp values are defaults until a constructor runs.
        dialogWidth = DensityUtil.dpToPx(ActivityTracker.getInstance().getApplication(), 328.0f);
        dialogHeight = DensityUtil.dpToPx(ActivityTracker.getInstance().getApplication(), 340.0f);
    }

    public VolumeBoosterDialog(Context context, OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
        Resources resources = context.getResources();
        // Writing the statics here changes the size that every instance uses on its next show.
        dialogWidth = resources.getDimensionPixelSize(DimenIds.floatingDialogWidth);
        Resources resources2 = context.getResources();
        dialogHeight = resources2.getDimensionPixelSize(DimenIds.floatingDialogHeight);
        // Must come after the fields above. It inflates and binds the views, which at once sync
        // with the current volume in PlayerManager.
        setupDialog(context);
    }

    private void applySystemUiFlags(Window window) {
        if (window == null) {
            return;
        }
        // Full-screen flags are added only when PlayerManager is not muted and the top activity is
        // a BaseActivity that asks for window flags. In every other case the same 4610 mask is
        // cleared, so an earlier setting does not persist.
        boolean applyFullscreen = false;
        if (!PlayerManager.isMuted()) {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            if (activity instanceof BaseActivity) {
                applyFullscreen = ((BaseActivity) activity).shouldApplyWindowFlags();
            }
        }
        View decorView = window.getDecorView();
        // The current visibility bits are read first, so only the mask bits change and the others
        // keep their values.
        int uiOptions = decorView.getSystemUiVisibility();
        if (applyFullscreen) {
            uiOptions = BitUtil.combineFlags(uiOptions, 4610);
        } else {
            int uiOptions2 = BitUtil.clearFlags(uiOptions, 4610);
            uiOptions = uiOptions2;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }

    private View createContentView() {
        this.rootView = View.inflate(this.context, LayoutIds.floatingVolumeDialog, null);
        bindViews();
        return this.rootView;
    }

    private void setupDialog(Context context) {
        this.dialog = new DismissAwareDialog(context, StyleIds.floatingDialog);
        this.dialog.setCanceledOnTouchOutside(true);
        Window window = this.dialog.getWindow();
        if (window != null) {
            // Same dim amount that setVisibilityAndY restores when the panel becomes visible
            // again.
            window.setDimAmount(0.3f);
            // Overlay window type where available, system alert type otherwise
            window.setType(SdkCheck.isAtLeastO() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // Lets the window be placed by its y offset against the whole screen rather than only
            // the area inside the system bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Transparent window background, so only the rounded background set by the theme
            // listener shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // createContentView binds the views and registers the skin, so the dialog is complete
        // before show is ever called.
        this.dialog.setContentView(createContentView());
    }

    private void bindViews() {
        this.titleText = (TextView) this.rootView.findViewById(ViewIds.floatingTitle);
        this.equalizerButton = (TextView) this.rootView.findViewById(ViewIds.floatingEqualizer);
        this.equalizerButton.setOnClickListener(this);
        this.edgeLightingButton = (TextView) this.rootView.findViewById(ViewIds.floatingEdgeLighting);
        this.edgeLightingButton.setOnClickListener(this);
        this.rootView.findViewById(ViewIds.floatingClose).setOnClickListener(this);
        this.decreaseButton = this.rootView.findViewById(ViewIds.floatingVolumeDecrease);
        this.decreaseButton.setOnClickListener(this);
        this.increaseButton = this.rootView.findViewById(ViewIds.floatingVolumeIncrease);
        this.increaseButton.setOnClickListener(this);
        this.labelText = (TextView) this.rootView.findViewById(ViewIds.floatingVolumeLabel);
        this.percentText = (TextView) this.rootView.findViewById(ViewIds.floatingVolumePercent);
        this.volumeSeekBar = (HorizontalSeekBar2) this.rootView.findViewById(ViewIds.volumeSeekBar);
        this.volumeSeekBar.setOnSeekBarChangeListener(this);
        this.equalizerGroup = (EqualizerSingleGroup) this.rootView.findViewById(ViewIds.volumePresetGroup);
        this.equalizerGroup.setOnSingleSelectListener(this);
        // Mode 0 matches none of the skip codes in syncVolume, so the percent, buttons, preset and
        // slider all take the current values from PlayerManager. This must follow the view lookups
        // above.
        syncVolume(PlayerManager.getInstance().getVolume(), PlayerManager.getInstance().getEffectVolume(), 0);
        // Needs rootView and volumeSeekBar, which are set just above.
        registerSkin();
    }

    private void updateVolumeViews(float gain, float volume) {
        // Truncated to a whole percent; for example, 0.5 shows " 50%". The slider gets the same
        // fraction of its max.
        int percent = (int) (100.0f * volume);
        this.percentText.setText(" " + percent + '%');
        HorizontalSeekBar2 horizontalSeekBar = this.volumeSeekBar;
        horizontalSeekBar.setProgress((int) (horizontalSeekBar.getMax() * volume));
        // Minus is disabled at 0 and plus at 1, the two ends of the volume range.
        this.decreaseButton.setEnabled(volume > 0.0f);
        this.increaseButton.setEnabled(volume < 1.0f);
        EqualizerController.getInstance().updateHintText(gain, volume);
    }

    /**
     * Toggles the not-focusable window flag (FLAG_NOT_FOCUSABLE). show() sets it before showing
     * and clears it afterwards.
     */
    private void setWindowFocusable(Window window, boolean focusable) {
        if (window == null) {
            return;
        }
        if (focusable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Dismisses the panel and opens EqualizerActivity on the max booster screen after 200 ms,
     * scheduled through DelayedTaskHandler under a fixed key.
     */
    private void openMaxVolumeBooster(final boolean saveBoosterRatio) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                VolumeBoosterDialog.this.dialog.dismiss();
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setClass(VolumeBoosterDialog.this.context, EqualizerActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed whenever the context passed in is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", true);
                // The ratio is sent only from the slider path; the preset path passes false.
                if (saveBoosterRatio) {
                    intent.putExtra("KEY_INTENT_TO_MAX_BOOSTER", VolumeBoosterDialog.this.boostRatio);
                }
                VolumeBoosterDialog.this.context.startActivity(intent);
            }
        };
        DelayedTaskHandler.schedule("showMaxVolumeDialog", task, 200L);
    }

    /**
     * Reports to dismissListener only while the panel is showing, so calling dismiss on a panel
     * that is already closed does not notify it again.
     */
    private class DismissAwareDialog extends Dialog {
        public DismissAwareDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void dismiss() {
            if (isShowing() && VolumeBoosterDialog.this.dismissListener != null) {
                VolumeBoosterDialog.this.dismissListener.onDismiss();
            }
            super.dismiss();
        }
    }

    public final void dismissDialog() {
        try {
            // Dismissing only while showing keeps the listener from firing twice. Exceptions are
            // printed instead of thrown.
            if (isDialogShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        Dialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }

    public boolean isViewVisible() {
        // Reflects setVisibilityAndY, which hides the root view without closing the window.
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onItemSelected(EqualizerSingleGroup group, int index) {
        // -1 means no preset is selected, and it changes nothing.
        if (index == -1) {
            return;
        }
        // toFractions turns the preset index into a pair: element 0 is the music volume and
        // element 1 is the effect volume.
        float[] gains = AudioHelper.toFractions(index, AudioHelper.volumeStepsFull);
        // The current music volume is saved before the preset overwrites it.
        PlayerManager.getInstance().setSavedVolume(PlayerManager.getInstance().getVolume());
        PlayerManager.getInstance().setMusicVolume(gains[0], 20);
        // Mode 20 is also the code that syncVolume uses to leave the preset and the slider alone,
        // because this method sets them itself.
        PlayerManager.getInstance().applyVolume(gains[1], true, 20);
        PlayerManager.getInstance().commitVolume(false, false, false);
        HorizontalSeekBar2 horizontalSeekBar = this.volumeSeekBar;
        // The slider follows the effect fraction; for example, 0.6 on a max of 1000 gives progress
        // 600.
        horizontalSeekBar.setProgress((int) (gains[1] * horizontalSeekBar.getMax()));
        EqualizerController.getInstance().updateHintText(gains[0], gains[1]);
    }

    public void refreshTexts() {
        View view = this.rootView;
        if (view != null) {
            Context context = this.context;
            // 1 sets right-to-left direction and 0 left-to-right, matching the RTL flag set on the
            // slider just below.
            view.setLayoutDirection(DarkModeUtil.isRtl(context) ? 1 : 0);
        }
        HorizontalSeekBar2 horizontalSeekBar = this.volumeSeekBar;
        if (horizontalSeekBar != null) {
            Context context2 = this.context;
            horizontalSeekBar.setRTL(DarkModeUtil.isRtl(context2));
        }
        TextView textView = this.titleText;
        if (textView != null) {
            textView.setText(StringIds.floatingTitle);
        }
        TextView textView2 = this.equalizerButton;
        if (textView2 != null) {
            textView2.setText(StringIds.equalizer);
        }
        TextView textView3 = this.edgeLightingButton;
        if (textView3 != null) {
            textView3.setText(StringIds.edgeLighting);
        }
        TextView textView4 = this.labelText;
        if (textView4 != null) {
            textView4.setText(StringIds.volume);
        }
        EqualizerSingleGroup singleGroup = this.equalizerGroup;
        if (singleGroup != null) {
            int count = singleGroup.getChildCount();
            // Only the first and eighth preset children get labels (min and max), and only when
            // they exist and are TextViews. Index 7 is also the preset that onBeforeSelect treats
            // as the booster.
            if (count > 0 && (this.equalizerGroup.getChildAt(0) instanceof TextView)) {
                TextView scopeText = (TextView) this.equalizerGroup.getChildAt(0);
                scopeText.setText(StringIds.presetMin);
            }
            if (count > 7 && (this.equalizerGroup.getChildAt(7) instanceof TextView)) {
                TextView scopeText2 = (TextView) this.equalizerGroup.getChildAt(7);
                scopeText2.setText(StringIds.presetMax);
            }
        }
    }

    /**
     * ThemeApplier calls this for tagged views in the panel. Each known tag gets colours from the
     * current theme, and unknown tags are left alone.
     */
    private final ThemeApplier.ThemeTagListener themeListener = new ThemeApplier.ThemeTagListener() {
        @Override
        public void onApply(AppTheme appTheme, Object viewTag, View view) {
            if ("floatingDialogBg".equals(viewTag)) {
                // Panel background with 20dp rounded corners, filled with the theme's surface
                // colour.
                ViewUtils.setBackground(view, ColorUtil.createRoundRectDrawable(DensityUtil.dpToPx(VolumeBoosterDialog.this.context, 20.0f), appTheme.getSurfaceColor()));
                return;
            }
            if ("floatingFuncBtn".equals(viewTag)) {
                if (view instanceof TextView) {
                    TextView button = (TextView) view;
                    button.setTextColor(appTheme.getOutlineColor());
                }
                view.setBackgroundResource(appTheme.getHeaderResId());
                return;
            }
            if ("floatingAdjustIcon".equals(viewTag)) {
                // The icon tint starts at -1 and becomes -10789280 only under the coral white
                // theme. Views that are not images get only the background.
                int color = -1;
                if (view instanceof ImageView) {
                    ImageView icon = (ImageView) view;
                    if (appTheme.isCoralWhite()) {
                        color = -10789280;
                    }
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                ViewUtils.setBackground(view, ColorUtil.createSolidDrawable(0, appTheme.isCoralWhite() ? -861164629 : 869059788));
                return;
            }
            if ("floatingIcon2".equals(viewTag)) {
                // Same pattern with its own pair of tints, chosen by isCoralWhite.
                int color2 = -1996488705;
                if (view instanceof ImageView) {
                    ImageView button2 = (ImageView) view;
                    if (appTheme.isCoralWhite()) {
                        color2 = -2013265920;
                    }
                    button2.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
                }
                ViewUtils.setBackground(view, ColorUtil.createSolidDrawable(0, appTheme.isCoralWhite() ? -861164629 : 869059788));
            }
        }
    };

    public void registerSkin() {
        // Must run after bindViews has set rootView and volumeSeekBar. The slider style follows
        // the current theme.
        ThemeApplier.getInstance().applyWithListener(this.rootView, this.themeListener);
        this.volumeSeekBar.setStyleType(ThemeApplier.getInstance().getTheme());
    }

    /**
     * Modes 21 and 22 skip the percent text and the buttons; the slider and the plus and minus
     * buttons pass these same codes to applyVolume after updating those views themselves. Mode 20,
     * the preset code, skips the preset and the slider. Mode 4 skips only the slider. Any other
     * code, such as 0 from bindViews, updates all of them; mode 21, for example, only reselects
     * the preset.
     */
    public void syncVolume(float gain, float volume, int mode) {
        if (mode != 21 && mode != 22) {
            int percent = (int) (100.0f * volume);
            this.percentText.setText(" " + percent + '%');
            this.decreaseButton.setEnabled(volume > 0.0f);
            this.increaseButton.setEnabled(volume < 1.0f);
        }
        if (mode != 20) {
            // The preset is looked up from the gain and volume pair against the full step table.
            int index = AudioHelper.indexOfStep(gain, volume, AudioHelper.volumeStepsFull);
            this.equalizerGroup.setSelectIndex(index);
        }
        if (mode != 4 && mode != 21 && mode != 22 && mode != 20) {
            HorizontalSeekBar2 horizontalSeekBar = this.volumeSeekBar;
            horizontalSeekBar.setProgress((int) (volume * horizontalSeekBar.getMax()));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 300 ms after the last accepted one are ignored.
        if (!ClickThrottle.isIntervalElapsed(300L)) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.floatingClose) {
            this.dialog.dismiss();
            return;
        }
        if (id == ViewIds.floatingEqualizer) {
            // Each navigation button closes the panel before starting its activity.
            this.dialog.dismiss();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setClass(this.context, EqualizerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("KEY_OPEN_EQUALIZER_TAB", true);
            this.context.startActivity(intent);
            return;
        }
        if (id == ViewIds.floatingEdgeLighting) {
            this.dialog.dismiss();
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // No edge lighting screen is started when the top activity is one that reports edge
            // lighting disabled, but the panel is still closed.
            if ((activity instanceof ActivityEdgeLighting) && ((ActivityEdgeLighting) activity).isEdgeLightingDisabled()) {
                return;
            }
            Intent intent2 = new Intent(this.context, ActivityEdgeLighting.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent2);
            return;
        }
        if (id == ViewIds.floatingVolumeDecrease) {
            float volume = PlayerManager.getInstance().getEffectVolume();
            if (volume <= 0.0f) {
                return;
            }
            // Steps down by 0.05 and clamps at 0; for example, 0.02 gives 0.
            float volume2 = volume - 0.05f;
            if (volume2 < 0.0f) {
                volume2 = 0.0f;
            }
            if (volume2 != 0.0f) {
                // Rounding to two decimals removes float drift: a result just under 0.4 prints as
                // "0.40" and parses back as 0.4. Locale.ROOT keeps a dot as the separator, so
                // parsing works.
                String formatter = String.format(Locale.ROOT, "%.2f", Float.valueOf(volume2));
                try {
                    volume2 = Float.parseFloat(formatter);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Code 22 marks a button change. The effect volume is committed, then the views are
            // updated directly.
            PlayerManager.getInstance().applyVolume(volume2, true, 22);
            PlayerManager.getInstance().commitVolume(false, false, false);
            updateVolumeViews(PlayerManager.getInstance().getVolume(), volume2);
            return;
        }
        if (id == ViewIds.floatingVolumeIncrease) {
            float volume3 = PlayerManager.getInstance().getEffectVolume();
            if (volume3 >= 1.0f) {
                return;
            }
            // Steps up by 0.05 and clamps at 1 without the rounding used for decreases; for
            // example, 0.97 gives 1.0.
            float volume4 = volume3 + 0.05f;
            if (volume4 > 1.0f) {
                volume4 = 1.0f;
            }
            PlayerManager.getInstance().applyVolume(volume4, true, 22);
            PlayerManager.getInstance().commitVolume(false, false, false);
            updateVolumeViews(PlayerManager.getInstance().getVolume(), volume4);
        }
    }

    @Override
    public boolean onBeforeSelect(EqualizerSingleGroup group, int index) {
        // Returns true only for index 7 while isPurchased holds, after scheduling the booster
        // screen without a ratio. Every other case returns false.
        if (index != 7 || !SettingsManager.getInstance().isPurchased()) {
            return false;
        }
        openMaxVolumeBooster(false);
        return true;
    }

    @Override
    public void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only changes made by the user are applied, and each one triggers a vibration through
            // AdManager.
            AdManager.getInstance().vibrate();
            // Scaled by the slider's max, so progress 450 of 1000 gives volume 0.45 and 45%.
            float value = (float) progress / seekBar.getMax();
            this.percentText.setText(" " + (int) (100.0f * value) + '%');
            this.decreaseButton.setEnabled(value > 0.0f);
            this.increaseButton.setEnabled(value < 1.0f);
            PlayerManager.getInstance().applyVolume(value, true, 21);
            // A nonzero muted effect volume is reset to 0 before the commit.
            if (PlayerManager.getInstance().getMutedEffectVolume() != 0.0f) {
                PlayerManager.getInstance().setMutedEffectVolume(0.0f);
            }
            PlayerManager.getInstance().commitVolume(false, false, false);
            EqualizerController.getInstance().updateHintText(PlayerManager.getInstance().getVolume(), value);
        }
    }

    /**
     * Visibility View.VISIBLE moves the window to y, restores alpha and dim. Any other value fades
     * the window fully out with no dim, while the window stays attached.
     */
    public void setVisibilityAndY(int visibility, int y) {
        float f;
        if (this.dialog != null && this.dialog.getWindow() != null) {
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams attribs = window.getAttributes();
            if (visibility == View.VISIBLE) {
                // y is updated only when showing; hiding keeps the previous position.
                window.getAttributes().y = y;
                f = 1.0f;
                attribs.dimAmount = 0.3f;
            } else {
                f = 0.0f;
                attribs.dimAmount = 0.0f;
            }
            attribs.alpha = f;
            // Alpha and dim go to the window. The root view's visibility is set separately below,
            // so isViewVisible matches.
            window.setAttributes(attribs);
        }
        View view = this.rootView;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onStartTrackingTouch(HorizontalSeekBar2 seekBar) {
        // For example, progress 800 of max 1000 stores 0.8.
        this.boostRatio = (float) seekBar.getProgress() / seekBar.getMax();
    }

    @Override
    public void onStopTrackingTouch(HorizontalSeekBar2 seekBar) {
        // The booster opens only when the drag ends exactly at max, the effect volume is enabled
        // and the purchase holds. It carries the ratio recorded when the touch started.
        if (seekBar.getProgress() == seekBar.getMax() && PlayerManager.getInstance().isEffectVolumeEnabled() && SettingsManager.getInstance().isPurchased()) {
            openMaxVolumeBooster(true);
        }
    }

    /**
     * Shows the panel not focusable first, then makes it focusable. Gravity is TOP |
     * CENTER_HORIZONTAL, and y is the offset from the top.
     */
    public final void show(int y) {
        try {
            if (this.dialog != null) {
                setWindowFocusable(this.dialog.getWindow(), false);
                this.dialog.show();
                Window window = this.dialog.getWindow();
                if (window != null) {
                    // System UI flags and size are applied after show, on the window that is now
                    // showing.
                    applySystemUiFlags(window);
                    setWindowFocusable(window, true);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    // The size comes from the static dimensions, so the values read by the most
                    // recent constructor apply.
                    params.height = dialogHeight;
                    params.width = dialogWidth;
                    params.y = y;
                    window.setAttributes(params);
                }
            }
        } catch (Exception e) {
            // Exceptions while showing are printed instead of thrown to the caller.
            e.printStackTrace();
        }
    }
}
