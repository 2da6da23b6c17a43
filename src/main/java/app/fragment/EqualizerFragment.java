/*
 * Drives the equalizer screen: an outer container holds content inflated from a portrait or
 * landscape layout with an on/off select box, an effect name row, a horizontal list of band seek
 * bars, bass and virtualizer knobs and two visualizer bars. User input from the knobs, seek bars
 * and select box is written into the PlayerManager singleton. The @Subscribe handlers read state
 * back from it to update the views, and setupContent calls those same handlers once to seed
 * freshly inflated views. PlayerManager listening starts in onResume, stops in onStop unless the
 * volume dialog is visible, and always stops in onDestroy. A real orientation flip re-inflates the
 * content and reapplies the current theme.
 */
package app.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EqualizerAdapter;

import app.player.AdManager;

import ui.theme.BaseThemeFragment;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.CustomEnabledLinearLayout;
import com.zenlelor.library.view.SelectBox;
import com.zenlelor.library.view.recycler.SmoothLinearLayoutManager;
import com.zenlelor.library.view.rotate.RotateView;
import com.zenlelor.library.view.seekbar.SeekBar;
import com.zenlelor.library.view.visualizer.VisualizerViewRoundRect;
import com.prisario.equalizer.entity.Effect;

import app.track.FlagSet;

import app.ui.DeviceUtils;

import app.dialog2.EffectPopupMenu;
import app.dialog2.EffectRenameDialog;

import app.effect.EffectPrefs;
import app.equalizer.EqualizerHelper;

import app.visualizer.BassEvent;
import app.visualizer.EffectEvent;
import app.visualizer.EqualizerStateEvent;
import app.visualizer.EqualizerTypeEvent;
import app.visualizer.PlayStateEvent;
import app.visualizer.VirtualizerEvent;
import app.visualizer.VisualizerColorEvent;
import app.visualizer.VisualizerStateEvent;

import dial.HintListener;

import app.window.PlaybackController;
import app.window.PlaybackState;
import app.window.PlayerManager;

import res.R;

import seekbarcore.SeekBarListener;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.callback.ThemeChangeEvent;
import app.callback.ThemeListener;

import app.util.ActivityTracker;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;

public class EqualizerFragment extends BaseThemeFragment implements View.OnClickListener,
        SelectBox.OnSelectChangedListener, SeekBarListener, HintListener, EqualizerHelper.OnEqualizerChangeListener, ThemeListener {

    private TextView bassValue;
    private RotateView bassKnob;
    private TextView virtualizerValue;
    private RotateView virtualizerKnob;
    private FrameLayout container;
    private View bodyView;
    private View panelView;
    /**
     * Last 0..30 bucket reached by a band drag, so the vibration fires once per bucket change
     * rather than once per progress step.
     */
    private int lastBandLevel;
    private VisualizerViewRoundRect visualizerLeft;
    private VisualizerViewRoundRect visualizerRight;
    private ImageView effectIcon;
    private TextView effectName;
    private ImageView effectArrow;
    private SelectBox enableSwitch;
    private RecyclerView effectList;
    private SmoothLinearLayoutManager layoutManager;
    private EqualizerAdapter effectAdapter;
    private View tipAnchor;
    private boolean isLandscape;
    /**
     * Kind of the previous effect event; -1 matches no kind, so the first enabled event always
     * refreshes the name and icon.
     */
    private int lastEffectLevel = -1;
    /**
     * Set by onThemeChange and consumed by the next non-first onResume, which then posts a delayed
     * adapter refresh.
     */
    private boolean pendingRefresh;
    /**
     * The first onResume follows bindViews, which has just built the adapter, so that resume skips
     * the pending refresh.
     */
    private boolean firstResume = true;

    /**
     * Does nothing until bindViews has set the container. Removing all children first means the
     * fields rebound by setupContent always point at the visible views.
     */
    private void inflateContent(boolean isLandscape) {
        if (container != null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            View content = inflater.inflate(getOrientationLayout(isLandscape), null);
            container.removeAllViews();
            container.addView(content);
            setupContent(content, inflater, isLandscape);
        }
    }

    /**
     * Binds every view field, adjusts sizes for tablets and small phones, then seeds state by
     * calling the event handlers with events built from current PlayerManager values. Those calls
     * come last because the handlers dereference the fields assigned above.
     */
    private void setupContent(View root, LayoutInflater inflater, boolean isLandscape) {
        panelView = root.findViewById(R.id.fragment_equalizer_panel);
        bodyView = root.findViewById(R.id.body);
        visualizerLeft = root.findViewById(R.id.visualizer1);
        visualizerRight = root.findViewById(R.id.visualizer2);
        tipAnchor = rootView.findViewById(R.id.tipAnchor);
        enableSwitch = root.findViewById(R.id.select_box);
        enableSwitch.setOnSelectChangedListener(this);
        effectIcon = root.findViewById(R.id.fragment_equalizer_icon);
        effectName = root.findViewById(R.id.fragment_equalizer_name);
        effectArrow = root.findViewById(R.id.fragment_equalizer_more);
        effectIcon.setOnClickListener(this);
        effectName.setOnClickListener(this);
        effectArrow.setOnClickListener(this);
        effectList = root.findViewById(R.id.fragment_equalizer_list);
        effectList.setHasFixedSize(true);
        layoutManager = new SmoothLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        effectList.setLayoutManager(layoutManager);
        effectAdapter = new EqualizerAdapter(inflater, this);
        effectAdapter.setSeekListener(this);
        effectList.setAdapter(effectAdapter);
        bassKnob = root.findViewById(R.id.view_bass_effect);
        bassKnob.setOnRotateChangedListener(this);
        virtualizerKnob = root.findViewById(R.id.view_virtualizer);
        virtualizerKnob.setOnRotateChangedListener(this);
        bassValue = root.findViewById(R.id.text_bass_effect_title);
        virtualizerValue = root.findViewById(R.id.text_virtualizer_title);
        // Posted so the margin is computed after the knob has been laid out and has a position.
        bassKnob.post(() -> updateToastMargin());
        // Tablets widen the tip anchor to 212dp in landscape or 180dp in portrait. In portrait
        // they also enlarge both knobs to 140dp and drop the value labels' top margin, setting
        // them to 14sp.
        if (ScreenUtils.isTablet(activity)) {
            LinearLayout.LayoutParams tipLayoutParams = (LinearLayout.LayoutParams) tipAnchor.getLayoutParams();
            tipLayoutParams.width = DensityUtil.dpToPx(activity, isLandscape ? 212f : 180f);
            tipAnchor.setLayoutParams(tipLayoutParams);
            if (!isLandscape) {
                int knobSizePx = DensityUtil.dpToPx(activity, 140f);
                ConstraintLayout.LayoutParams bassLayoutParams = (ConstraintLayout.LayoutParams) bassKnob.getLayoutParams();
                bassLayoutParams.width = knobSizePx;
                bassLayoutParams.height = knobSizePx;
                bassKnob.setLayoutParams(bassLayoutParams);

                ConstraintLayout.LayoutParams virtualizerLayoutParams = (ConstraintLayout.LayoutParams) virtualizerKnob.getLayoutParams();
                virtualizerLayoutParams.width = knobSizePx;
                virtualizerLayoutParams.height = knobSizePx;
                virtualizerKnob.setLayoutParams(virtualizerLayoutParams);

                ConstraintLayout.LayoutParams bassValueLayoutParams = (ConstraintLayout.LayoutParams) bassValue.getLayoutParams();
                bassValueLayoutParams.topMargin = 0;
                bassValue.setLayoutParams(bassValueLayoutParams);
                bassValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                ConstraintLayout.LayoutParams virtualizerValueLayoutParams = (ConstraintLayout.LayoutParams) virtualizerValue.getLayoutParams();
                virtualizerValueLayoutParams.topMargin = 0;
                virtualizerValue.setLayoutParams(virtualizerValueLayoutParams);
                virtualizerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            View spaceTop = root.findViewById(R.id.spaceTop);
            View spaceBottom = root.findViewById(R.id.spaceBottom);
            if (spaceTop != null && spaceBottom != null) {
                // Both spacers get zero height and weight 0.02, so each takes only a small share
                // of the leftover vertical space.
                LinearLayout.LayoutParams bottomSpaceLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.02f);
                spaceBottom.setLayoutParams(bottomSpaceLP);

                LinearLayout.LayoutParams topSpaceLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.02f);
                spaceTop.setLayoutParams(topSpaceLP);
            }
        }
        // Only screens exactly 360dp wide and under 6 inches shrink the knobs to 116dp. This runs
        // after the tablet branch, so it wins if both match.
        if (ScreenUtils.getScreenWidthDp(activity) == 360 && ScreenUtils.getScreenInches(activity) < 6d) {
            int knobSizePx = DensityUtil.dpToPx(activity, 116f);
            ConstraintLayout.LayoutParams bassLayoutParams = (ConstraintLayout.LayoutParams) bassKnob.getLayoutParams();
            bassLayoutParams.width = knobSizePx;
            bassLayoutParams.height = knobSizePx;
            bassKnob.setLayoutParams(bassLayoutParams);

            ConstraintLayout.LayoutParams virtualizerLayoutParams = (ConstraintLayout.LayoutParams) virtualizerKnob.getLayoutParams();
            virtualizerLayoutParams.width = knobSizePx;
            virtualizerLayoutParams.height = knobSizePx;
            virtualizerKnob.setLayoutParams(virtualizerLayoutParams);
        }
        // Seeds the body visibility and height from the host activity's container height; see
        // updateBodyHeight.
        if (activity instanceof EqualizerActivity) {
            updateBodyHeight(0, ((EqualizerActivity) activity).getContainerHeight());
        }

        onEqualizerStateChanged(EqualizerStateEvent.create());
        onBassChanged(BassEvent.of(PlayerManager.getInstance().getBassLevel()));
        onVirtualizerChanged(VirtualizerEvent.of(PlayerManager.getInstance().getVirtualLevel()));
        onEqualizerTypeChanged(new EqualizerTypeEvent(EffectPrefs.getEffectType()));
        onEqualizerEffectChanged(EffectEvent.of(PlayerManager.getInstance().getCurrentEffect(), true, true, false, 0));
        onVisualizerStateChanged(VisualizerStateEvent.of(PlayerManager.getInstance().isVisualizerEnabled()));
        onPlayStateChanged(new PlayStateEvent(PlaybackController.isPlaying()));
        ((CustomEnabledLinearLayout) root.findViewById(R.id.tipAnchor)).setShowEnableTips(this);
        setKnobTips();
    }

    private int getOrientationLayout(boolean isLandscape) {
        // Picks the horizontal list layout for landscape and the vertical one otherwise.
        return isLandscape ? R.layout.fragment_equalizer_list_horizontal : R.layout.fragment_equalizer_list_vertical;
    }

    private void updateToastMargin() {
        // Only an EqualizerActivity host gets its custom toast margin set from the bass knob's
        // position.
        if (activity instanceof EqualizerActivity) {
            ((EqualizerActivity) activity).initCustomToastTopMargin(bassKnob);
        }
    }

    /**
     * Registers this fragment on both knobs so they can raise enable tips. It runs on setup and
     * again after each theme change.
     */
    private void setKnobTips() {
        bassKnob.setIsShowEnableTips(true);
        bassKnob.setShowEnableTips(this);
        virtualizerKnob.setIsShowEnableTips(true);
        virtualizerKnob.setShowEnableTips(this);
    }

    /**
     * Returns early until setupContent has bound the visualizers. The effective step gives both
     * bars the theme's icon resource as background.
     */
    private void applyThemeStyle(AppTheme appTheme) {
        if (visualizerLeft == null || visualizerRight == null) {
            return;
        }
        Drawable drawable = appTheme.getPressedDrawable(activity);
        DensityUtil.dpToPx(activity, appTheme.getPaddingDp());
        int strokeWidth = (int) appTheme.getStrokeWidth();
        if (drawable != null) {
            int height = drawable.getIntrinsicHeight();
            int width = drawable.getIntrinsicWidth();
        }
        visualizerLeft.setBackgroundResource(appTheme.getIconResId());
        visualizerRight.setBackgroundResource(appTheme.getIconResId());
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) visualizerRight.getLayoutParams();
    }

    /**
     * Builds "label: +N%" for the bass or virtualizer knob; any other view gets empty text. The
     * toast is centred horizontally on the knob's parent at the parent's top edge, in window
     * coordinates. For example, a parent at x=100 with width 200 puts the toast at x=200. A
     * detached knob shows nothing.
     */
    private void showKnobToast(RotateView rotateView, int num) {
        String text = "";
        if (rotateView.getId() == R.id.view_bass_effect) {
            text = getString(R.string.fragment_equalizer_bass_effect) + ": +" + num + "%";
        } else if (rotateView.getId() == R.id.view_virtualizer) {
            text = getString(R.string.pref_label_virtualizer) + ": +" + num + "%";
        }
        if (rotateView.getParent() != null) {
            int[] location = new int[2];
            View parent = (View) rotateView.getParent();
            parent.getLocationInWindow(location);
            rotateView.getCustomToast().showAt(text, location[0] + parent.getWidth() / 2, location[1]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_equalizer_list;
    }

    @Override
    public void bindViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        container = view.findViewById(R.id.fragment_equalizer_list_container);
        isLandscape = ScreenUtils.isLandscape(activity);
        inflateContent(isLandscape);
    }

    /**
     * Acts only while the activity's effect popup is showing. After 200 ms it resizes the popup to
     * newHeight, anchored at the tip anchor.
     */
    public void showTipDelayed(final int markIndex, final int newHeight) {
        if (activity instanceof EqualizerActivity && ((EqualizerActivity) activity).getTouchInterceptor() != null &&
                ((EqualizerActivity) activity).getTouchInterceptor().isShowing()) {
            tipAnchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((EqualizerActivity) activity).getTouchInterceptor().updateHeight(newHeight, tipAnchor);
                }
            }, 200L);
        }
    }

    /**
     * A positive newHeight hides the body and pins its height to newHeight; zero or below shows it
     * again. The panel is re-laid out only when visibility actually flips. Example: with the body
     * visible, newHeight 600 sets GONE, requests a panel layout and sets height 600.
     */
    public void updateBodyHeight(int oldHeight, final int newHeight) {
        if (bodyView == null) {
            return;
        }
        int visibility = bodyView.getVisibility();
        bodyView.setVisibility(newHeight > 0 ? View.GONE : View.VISIBLE);
        if (visibility != bodyView.getVisibility()) {
            panelView.requestLayout();
        }
        if (newHeight > 0 && bodyView.getHeight() != newHeight) {
            ViewGroup.LayoutParams params = bodyView.getLayoutParams();
            params.height = newHeight;
            bodyView.setLayoutParams(params);
        }
    }

    /**
     * Adds or removes this fragment as a PlayerManager listener.
     */
    public void setListening(boolean listening) {
        if (listening) {
            PlayerManager.getInstance().addListener(this);
        } else {
            PlayerManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onVisualizerColorChanged(VisualizerColorEvent event) {
        visualizerLeft.updateFromFft(event.getMagnitudes());
        visualizerRight.updateFromFft(event.getMagnitudes());
    }

    @Override
    public void onTouchStateChanged(RotateView v, boolean updateNow) {
        if (updateNow) {
            showKnobToast(v, v.getProgress());
        }
    }

    /**
     * Knob progress 0..100 maps to a 0.0..1.0 level, so 75 becomes 0.75. Each recognised change
     * also vibrates. The toast is shown for any knob.
     */
    @Override
    public void onProgressChanged(RotateView rotateView, int progress) {
        float value = progress / 100.0f;
        if (rotateView.getId() == R.id.view_bass_effect) {
            PlayerManager.getInstance().setBassLevel(value, true);
            AdManager.getInstance().vibrate();
        } else if (rotateView.getId() == R.id.view_virtualizer) {
            PlayerManager.getInstance().setVirtualLevel(value, true);
            AdManager.getInstance().vibrate();
        }
        showKnobToast(rotateView, progress);
    }

    @Override
    public void onSelectChanged(SelectBox box, boolean updateNow, boolean enable) {
        if (updateNow) {
            PlayerManager.getInstance().setEnabled(enable, true);
        }
    }

    /**
     * Keeps the horizontal list from intercepting the drag while a band bar is tracked;
     * onStopTrackingTouch releases it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        effectList.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Shows the "enable equalizer first" toast and shakes the select box to point the user at it.
     */
    @Override
    public void refresh() {
        ToastUtils.showToast(activity, R.string.toast_enable_equalizer_before_drag);
        Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
        enableSwitch.startAnimation(animation1);
    }

    /**
     * Converts a 0.0..1.0 level to knob progress by truncation, so 0.756 gives 75. It skips
     * animation so that seeding and theme refreshes jump straight to the value.
     */
    @Subscribe
    public void onBassChanged(BassEvent event) {
        bassKnob.setProgressWithoutAnimation((int) (event.getValue() * 100));
    }

    /**
     * Throttled. The icon, name and arrow all act alike. The icon is selected while the custom
     * effect (kind 1) is shown, so tapping a selected view opens the rename dialog. Otherwise a
     * new effect popup is stored on the activity, where showTipDelayed, onConfigurationChanged and
     * onEqualizerEffectChanged find it.
     */
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        if (v.getId() == R.id.fragment_equalizer_icon || v.getId() == R.id.fragment_equalizer_name || v.getId() == R.id.fragment_equalizer_more) {
            if (v.isSelected()) {
                EffectRenameDialog.newInstanceForTarget(0).show(activity.getSupportFragmentManager(), null);
            } else if (tipAnchor != null && activity instanceof EqualizerActivity) {
                EffectPopupMenu touchInterceptor = new EffectPopupMenu(activity);
                final int height = ((EqualizerActivity) activity).getContainerHeight();
                ((EqualizerActivity) activity).setTouchInterceptor(touchInterceptor);
                touchInterceptor.show(tipAnchor, height);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (activity instanceof EqualizerActivity && ((EqualizerActivity) activity).getTouchInterceptor() != null &&
                ((EqualizerActivity) activity).getTouchInterceptor().isShowing()) {
            ((EqualizerActivity) activity).getTouchInterceptor().dismissPopup();
        }
        boolean newLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape != newLandscape) {
            isLandscape = newLandscape;
            inflateContent(isLandscape);
            onThemeChange(new ThemeChangeEvent(ThemeApplier.getInstance().getTheme()));
        }
    }

    @Subscribe
    public void onEqualizerEffectChanged(EffectEvent event) {
        int effectLevel = event.getEffect().getKind();
        if (event.isSelected()) {
            if (event.getEffect().getKind() != 1) {
                effectName.setText(event.getEffect().getDisplayName(activity));
                effectIcon.setImageResource(event.getEffect().getCategory());
                effectIcon.setSelected(false);
            } else {
                effectName.setText(getString(R.string.equalizer_custom));
                effectIcon.setImageResource(R.drawable.ic_star_equalizer);
                effectIcon.setSelected(true);
            }
        } else if (event.isEnabled()) {
            if (lastEffectLevel != effectLevel) {
                if (event.getEffect().getKind() != 1) {
                    effectName.setText(event.getEffect().getDisplayName(activity));
                    effectIcon.setImageResource(event.getEffect().getCategory());
                    effectIcon.setSelected(false);
                } else {
                    effectName.setText(getString(R.string.equalizer_custom));
                    effectIcon.setImageResource(R.drawable.ic_star_equalizer);
                    effectIcon.setSelected(true);
                }
            }
        }
        lastEffectLevel = effectLevel;
        if (event.isLocked()) {
            if (effectAdapter != null) {
                effectAdapter.resetAnimation();
            }
            if (activity instanceof EqualizerActivity && ((EqualizerActivity) activity).getTouchInterceptor() != null &&
                    ((EqualizerActivity) activity).getTouchInterceptor().isShowing()) {
                ((EqualizerActivity) activity).getTouchInterceptor().refresh();
            }
        }
    }

    @Subscribe
    public void onEqualizerStateChanged(EqualizerStateEvent event) {
        boolean enable = PlayerManager.getInstance().isEnabled();
        ViewUtils.setEnabledExcept(rootView, enable, new ViewUtils.ViewPredicate<View>() {
            @Override
            public boolean test(View view) {
                return view.getId() == R.id.select_box;
            }
        });
        enableSwitch.setSelected(enable);
        visualizerLeft.setVisualizerEnable(enable);
        visualizerRight.setVisualizerEnable(enable);
        if (!PlaybackController.isPlaying()) {
            bassKnob.setEnabled(enable);
            virtualizerKnob.setEnabled(enable);
            bassValue.setEnabled(enable);
            virtualizerValue.setEnabled(enable);
        } else {
            bassKnob.setEnabled(true);
            virtualizerKnob.setEnabled(true);
            bassValue.setEnabled(true);
            virtualizerValue.setEnabled(true);
        }
        if (effectAdapter != null)
            effectAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEqualizerTypeChanged(EqualizerTypeEvent event) {
        if (effectAdapter != null) {
            effectAdapter.setItemCount(EffectPrefs.getType());
            layoutManager.smoothScrollToTop(effectList);
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        visualizerLeft.setPlaying(event.isEnabled());
        visualizerRight.setPlaying(event.isEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        setListening(true);
        if (firstResume) {
            firstResume = false;
        } else if (effectAdapter != null) {
            if (pendingRefresh) {
                pendingRefresh = false;
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        effectAdapter.notifyDataSetChanged();
                    }
                }, 200L);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setListening(ActivityVolumeDialog.isVisible());
    }

    @Override
    public void onDestroy() {
        setListening(false);
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        AppTheme appTheme = event.getAction();
        applyThemeStyle(appTheme);
        bassKnob.setStyleType(appTheme);
        virtualizerKnob.setStyleType(appTheme);
        onBassChanged(BassEvent.of(PlayerManager.getInstance().getBassLevel()));
        onVirtualizerChanged(VirtualizerEvent.of(PlayerManager.getInstance().getVirtualLevel()));
        pendingRefresh = true;
        if (effectAdapter != null)
            effectAdapter.notifyDataSetChanged();
        setKnobTips();
    }

    @Subscribe
    public void onVirtualizerChanged(VirtualizerEvent event) {
        virtualizerKnob.setProgressWithoutAnimation((int) (event.getValue() * 100));
    }

    @Subscribe
    public void onVisualizerStateChanged(VisualizerStateEvent event) {
        if (PlayerManager.getInstance().isEnabled()) {
            visualizerLeft.setVisualizerEnable(event.isEnabled());
            visualizerRight.setVisualizerEnable(event.isEnabled());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Each band drag is bucketed into 31 levels (0 to 30 for progress 0 to 100), so the
            // vibration tick plays only when the bucket changes. Example: progress 50 gives
            // 50*30/100 = 15, and 51 still gives 15, so no second tick.
            int level = progress * 30 / 100;
            if (lastBandLevel != level) {
                lastBandLevel = level;
                AdManager.getInstance().vibrate();
            }
            // Example: progress 150 on a bar with max 300 gives 0.5.
            float value = (float) progress / seekBar.getMax();
            PlayerManager.getInstance().setBandLevel(seekBar.getMarkIndex(), EffectPrefs.toBandLevel(value));
            Effect currentEffect = PlayerManager.getInstance().getCurrentEffect();
            // On snap, switch to a matching preset or turn the current effect into a custom one
            if (seekBar.isSnapped()) {
                EffectEvent effectEvent;
                Effect effect = PlayerManager.getInstance().findMatchingEffect(currentEffect);
                // A matching preset's settings are copied into the current effect and saved.
                // Otherwise a non-user-defined effect becomes kind 1 with the "custom" name, and
                // that kind is saved as the selection for its type. Either path refreshes the
                // header through onEqualizerEffectChanged.
                if (effect != null) {
                    currentEffect.copySettingsFrom(effect);
                    PlayerManager.getInstance().saveState();
                    PlayerManager.getInstance().applyFlags(FlagSet.create().setFlag(32));
                    effectEvent = EffectEvent.of(currentEffect, false, false, true, 4);
                    onEqualizerEffectChanged(effectEvent);
                } else if (!currentEffect.isUserDefined()) {
                    currentEffect.setKind(1);
                    currentEffect.setName(ActivityTracker.getInstance().getApplication().getString(R.string.equalizer_custom));
                    PlaybackState.saveSelectedKind(currentEffect.getType(), 1);
                    PlayerManager.getInstance().saveState();
                    PlayerManager.getInstance().applyFlags(FlagSet.create().setFlag(32));
                    effectEvent = EffectEvent.of(currentEffect, true, false, false, 4);
                    onEqualizerEffectChanged(effectEvent);
                }
            }
            // Rebinds only the dragged band's item, with the "updateNumber" payload, rather than
            // the whole list.
            effectAdapter.notifyItemChanged(seekBar.getMarkIndex(), "updateNumber");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        effectList.requestDisallowInterceptTouchEvent(false);
    }
}
