/*
 * Drives a volume screen in which a rotary knob, a horizontal seek bar and a stepped preset group
 * all edit PlayerManager's volumes, with a mute button and two visualizers alongside. The controls
 * sit inside a portrait or landscape layout that is swapped into one container. Each control
 * writes its value to PlayerManager with its own steps code, and onVolumeChanged reads the steps
 * code of incoming events to choose which controls to move and whether to animate them. Reaching
 * the top of any of the three controls can raise a max-volume YesNoDialog while the first-click
 * setting is on. A headset and volume broadcast receiver and a PlayerManager listener are added
 * and removed across the view lifecycle.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.window.PlaybackController;
import app.window.PlayerManager;
import app.player.AdManager;
import app.player.AudioHelper;
import app.player.EqualizerController;
import app.dialog2.YesNoDialog;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import ui.theme.BaseThemeFragment;

import app.ui.DeviceUtils;
import app.ui.SettingsManager;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.HorizontalSeekBar2;
import com.zenlelor.library.view.rotate.RotateView;
import com.zenlelor.library.view.visualizer.VisualizerViewBase;

import dial.HintListener;

import app.equalizer.EqualizerHelper;

import app.callback.ThemeChangeEvent;

import app.visualizer.PlayStateEvent;
import app.visualizer.VisualizerColorEvent;
import app.visualizer.VisualizerStateEvent;
import app.visualizer.RangeSetting;

public class VolumeEqualizerFragment extends BaseThemeFragment implements HintListener,
        EqualizerSingleGroup.SingleGroupListener, HorizontalSeekBar2.OnSeekBarChangeListener, EqualizerHelper.OnEqualizerChangeListener {

    /**
     * Rebound by setupViews on every inflate, so after an orientation change they point at the new
     * layout's views.
     */
    private View topPanel, equalizerPanel;
    private VisualizerViewBase leftVisualizer, rightVisualizer;
    private RotateView volumeKnob;
    private HorizontalSeekBar2 volumeSeekBar;
    private EqualizerSingleGroup presetGroup;
    private ImageView muteButton;
    private FrameLayout container;

    /**
     * Orientation of the layout now in the container; onConfigurationChanged rebuilds only when
     * the new orientation differs.
     */
    private boolean landscape;
    /**
     * Null while no receiver is registered, which lets registerHeadsetReceiver skip a second
     * registration and unregisterHeadsetReceiver skip when there is nothing to remove.
     */
    private HeadsetReceiver headsetReceiver;
    /**
     * Last knob value (0..1) set by a user drag; it is restored if the max-volume dialog is
     * answered no.
     */
    private float savedVolume;

    /**
     * Seek bar progress captured when tracking starts; it is restored as the volume if the
     * max-volume dialog is answered no.
     */
    private int seekProgress = 0;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_volume;
    }

    @Override
    public void bindViews(View container, LayoutInflater inflater, Bundle savedInstanceState) {
        this.container = (FrameLayout) container.findViewById(ViewIds.volume_container);
        // Orientation is read once here; later flips go through onConfigurationChanged.
        landscape = ScreenUtils.isLandscape(activity);
        inflateLayout(landscape);
    }

    /**
     * A positive translateY hides the equalizer panel and sets its height to that value, and zero
     * or less shows it again with the last height set. For example, 300 hides it at height 300,
     * and a later 0 shows it still 300 high. The top panel is laid out again only when the
     * visibility actually flips.
     */
    public void updatePanelHeight(int speed, int translateY) {
        if (equalizerPanel != null) {
            int oldVisibility = equalizerPanel.getVisibility();
            equalizerPanel.setVisibility(translateY > 0 ? View.GONE : View.VISIBLE);
            if (oldVisibility != equalizerPanel.getVisibility()) {
                topPanel.requestLayout();
            }

            if (translateY > 0 && equalizerPanel.getHeight() != translateY) {
                ViewGroup.LayoutParams lp = equalizerPanel.getLayoutParams();
                lp.height = translateY;
                equalizerPanel.setLayoutParams(lp);
            }
        }
    }

    /**
     * Does nothing until bindViews has found the container. Old views are removed before the new
     * layout is added, so only one orientation's views exist at a time, and setupViews then wires
     * them up and syncs them with the player.
     */
    private void inflateLayout(boolean landscape) {
        if (container != null) {
            View rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(layoutResId(landscape), null);
            container.removeAllViews();
            container.addView(rootView);
            setupViews(rootView, landscape);
        }
    }

    private void setupViews(View rootView, boolean landscape) {
        topPanel = rootView.findViewById(ViewIds.volume_top_panel);
        equalizerPanel = rootView.findViewById(ViewIds.equalizer_panel);
        leftVisualizer = (VisualizerViewBase) rootView.findViewById(ViewIds.visualizer_left);
        rightVisualizer = (VisualizerViewBase) rootView.findViewById(ViewIds.visualizer_right);

        volumeKnob = (RotateView) rootView.findViewById(ViewIds.volume_rotate);
        volumeKnob.setOnRotateChangedListener(this);

        TextView tv = (TextView) rootView.findViewById(ViewIds.volume_rotate_title);
        // On tablets in portrait, the knob title loses its top margin and uses 18sp text.
        if (ScreenUtils.isTablet(activity) && !landscape) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
            lp.topMargin = 0;
            tv.setLayoutParams(lp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        volumeSeekBar = (HorizontalSeekBar2) rootView.findViewById(ViewIds.volume_seek_bar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        muteButton = rootView.findViewById(ViewIds.volume_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero volume counts as muted, so a tap restores PlayerManager's saved volume;
                // any other level is muted from its current value. Both calls pass 100 as steps,
                // which onVolumeChanged treats like any unlisted value: the knob and seek bar jump
                // without animation and the preset index is recomputed.
                float volume = PlayerManager.getInstance().getVolume();
                if (volume == 0) {
                    PlayerManager.getInstance().setMusicVolume(PlayerManager.getInstance().getSavedVolume(), 100);
                } else {
                    PlayerManager.getInstance().muteMusic(volume, 100);
                }
            }
        });

        presetGroup = (EqualizerSingleGroup) rootView.findViewById(ViewIds.volume_single_group);
        presetGroup.setOnSingleSelectListener(this);

        // An EqualizerActivity host supplies its container height, which sizes or hides the
        // equalizer panel through updatePanelHeight.
        if (activity instanceof EqualizerActivity) {
            EqualizerActivity eqActivity = (EqualizerActivity) activity;
            updatePanelHeight(0, eqActivity.getContainerHeight());
        }

        // Fresh views start unsynced, so visualizer state, play state and volume are pulled from
        // PlayerManager here; steps 0 makes onVolumeChanged set all three controls at once.
        onVisualizerStateChanged(VisualizerStateEvent.of(PlayerManager.getInstance().isVisualizerEnabled()));
        onPlayStateChanged(new PlayStateEvent(PlaybackController.isPlaying()));
        // Runs on each inflate, but a receiver still registered from an earlier layout is kept
        // rather than registered again.
        registerHeadsetReceiver();
        onVolumeChanged(RangeSetting.of(PlayerManager.getInstance().getVolume(), PlayerManager.getInstance().getEffectVolume(), 0));
    }

    private int layoutResId(boolean landscape) {
        return landscape ? LayoutIds.fragment_volume_land : LayoutIds.fragment_volume_port;
    }

    public void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            // Listens for headset plug and system volume-changed broadcasts. It is registered on
            // the Application, so it outlives the views until unregisterHeadsetReceiver removes
            // it.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityTracker.getInstance().getApplication().registerReceiver(headsetReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                ActivityTracker.getInstance().getApplication().registerReceiver(headsetReceiver, intentFilter);
            }

        }
    }

    /**
     * onResume adds the listener, onStop keeps it only while ActivityVolumeDialog is visible, and
     * onDestroyView removes it.
     */
    public void registerVolumeListener(boolean register) {
        if (register) {
            PlayerManager.getInstance().addListener(this);
        } else {
            PlayerManager.getInstance().removeListener(this);
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it touches only PlayerManager and
     * AudioHelper state.
     */
    private static class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // With lastChangeTime at 5000 ms, a broadcast at 5800 ms is ignored and one at 6200 ms
            // schedules the reset.
            long currTime = SystemClock.elapsedRealtime();
            // 距上次音量变化超过1秒才重置音量
            if (currTime - AudioHelper.lastChangeTime > 1000) {
                if (Logger.enabled) {
                    Log.e("tag", "HeadSetReceiver => change volume !");
                }

                // The reset runs 100 ms later on the main handler, clearing
                // AudioHelper.volumeChanging before resetVolume and the commit.
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioHelper.volumeChanging = false;
                        PlayerManager.getInstance().resetVolume(0);
                        PlayerManager.getInstance().commitVolume(false, false, false);
                    }
                }, 100);
            }
        }
    }

    /**
     * Clearing the field after unregistering lets a later setupViews register a fresh receiver.
     */
    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            ActivityTracker.getInstance().getApplication().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    @Override
    public void onVisualizerColorChanged(VisualizerColorEvent event) {
        // Both sides draw the same magnitude array.
        leftVisualizer.updateFromFft(event.getMagnitudes());
        rightVisualizer.updateFromFft(event.getMagnitudes());
    }

    // 转轮式音量调节
    @Override
    public void onTouchStateChanged(RotateView rotateView, boolean fromUser) {
        int volume = rotateView.getProgress();
        // fromUser ="true", 表示手动拖动调节声音
        if (fromUser) {
            // Progress runs 0..100, so a drag that ends at 75 stores 0.75.
            savedVolume = volume / 100f;
        } else if (volume == 100) {
            if (PlayerManager.getInstance().isEffectVolumeEnabled()
                    && SettingsManager.getInstance().isFirstClickMaxVolume()) {
                if (!YesNoDialog.hasFragment(activity.getFragmentManagerCompat(), "DialogMaxVolume")) {
                    YesNoDialog dialog = YesNoDialog.newInstance();
                    dialog.setDismissCallback(choseNo -> onMaxVolumeConfirmed(choseNo));
                    dialog.show(getActivityFragmentManager(), "DialogMaxVolume");
                }
            }
        }
    }

    @Override
    public void onProgressChanged(RotateView rotateView, int progress) {
        // Knob progress maps to 0..1 (40 becomes 0.4) and goes out with steps 6, the value for
        // which onVolumeChanged moves neither the knob nor the seek bar. The hint gets the seek
        // bar's fraction and the new knob value.
        float new_value = progress / 100f;
        AdManager.getInstance().vibrate();
        PlayerManager.getInstance().applyVolume(new_value, true, 6);
        PlayerManager.getInstance().commitVolume(false, false, false);
        EqualizerController.getInstance().updateHintText(volumeSeekBar.getProgress() / (float) volumeSeekBar.getMax(), new_value);
    }

    // 步进式音量调节
    @Override
    public void onItemSelected(EqualizerSingleGroup group, int position) {
        // -1 means nothing is selected, and it is ignored.
        if (position != -1) {
            // toFractions turns the step index into two fractions. Element 0 becomes the music
            // volume and element 1 the effect volume, both with steps 7, so onVolumeChanged
            // animates the knob and seek bar and leaves the preset selection as it is.
            float[] volumes = AudioHelper.toFractions(position, AudioHelper.volumeStepsFull);
            // 保存原始volume，用于mute声音时，恢复音量
            PlayerManager.getInstance().setSavedVolume(PlayerManager.getInstance().getVolume());
            PlayerManager.getInstance().setMusicVolume(volumes[0], 7);
            PlayerManager.getInstance().applyVolume(volumes[1], true, 7);
            PlayerManager.getInstance().commitVolume(false, false, false);
            // Step 0 is also shown as muted on the mute button.
            setMuteSelected(position == 0);
            EqualizerController.getInstance().updateHintText(volumes[0], volumes[1]);
        }
    }

    // 转轮调到最大音量时的dialog回调
    private void onMaxVolumeConfirmed(boolean choseNo) {
        // A no answer restores the knob's saved level, with steps 0, only while both effect and
        // music volume are enabled; otherwise the maximum stays.
        if (PlayerManager.getInstance().isEffectVolumeEnabled() && PlayerManager.getInstance().isMusicVolumeEnabled()) {
            if (choseNo) {
                PlayerManager.getInstance().applyVolume(savedVolume, true, 0);
                PlayerManager.getInstance().commitVolume(false, false, false);
            }
        }
        // A yes answer keeps the maximum and turns the max-volume prompt off from now on
        if (!choseNo) {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
        }
    }

    // seekBar 拖到最大音量时的dialog回调
    private void onSeekMaxVolumeConfirmed(HorizontalSeekBar2 seekBar, boolean choseNo) {
        if (PlayerManager.getInstance().isEffectVolumeEnabled() && PlayerManager.getInstance().isMusicVolumeEnabled()) {
            if (choseNo) {
                // A no answer clears the saved mute level and returns the music volume to the
                // progress captured when dragging began; for example, 30 on a bar whose max is 100
                // gives 0.3. Steps 0 lets onVolumeChanged set every control at once.
                if (PlayerManager.getInstance().getSavedVolume() != 0) {
                    PlayerManager.getInstance().setSavedVolume(0);
                }
                PlayerManager.getInstance().setMusicVolume((float) seekProgress / (float) seekBar.getMax(), 0);
                PlayerManager.getInstance().commitVolume(false, false, false);
            }
        }

        // A yes answer keeps the maximum and turns the max-volume prompt off from now on
        if (!choseNo) {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
        }
    }

    private void setMuteSelected(boolean enabled) {
        if (muteButton != null) {
            muteButton.setSelected(enabled);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only an orientation flip rebuilds the layout; other configuration changes keep the
        // current views.
        if (landscape != newLandscape) {
            landscape = newLandscape;
            // initViews
            inflateLayout(newLandscape);
            // The new views start with default styling, so the current theme is applied again,
            // which also resyncs the volume controls.
            onThemeChange(new ThemeChangeEvent(ThemeApplier.getInstance().getTheme()));
        }
    }

    @Override
    public void onDestroyView() {
        // registerHeadsetReceiver runs again from setupViews if the view is recreated, since the
        // field is cleared here.
        unregisterHeadsetReceiver();
        registerVolumeListener(false);
        super.onDestroyView();
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        leftVisualizer.setPlaying(event.isEnabled());
        rightVisualizer.setPlaying(event.isEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        registerVolumeListener(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        registerVolumeListener(ActivityVolumeDialog.isVisible());
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        // Volume is resynced with steps 0; then the visualizers, knob and seek bar take the
        // theme's icon and style.
        onVolumeChanged(RangeSetting.of(PlayerManager.getInstance().getVolume(), PlayerManager.getInstance().getEffectVolume(), 0));

        AppTheme theme = event.getAction();
        leftVisualizer.setBackgroundResource(theme.getIconResId());
        rightVisualizer.setBackgroundResource(theme.getIconResId());
        volumeKnob.setStyleType(theme);
        volumeSeekBar.setStyleType(theme);
    }

    @Subscribe
    public void onVisualizerStateChanged(VisualizerStateEvent event) {
        leftVisualizer.setVisualizerEnable(event.isEnabled());
        rightVisualizer.setVisualizerEnable(event.isEnabled());
    }

    @Subscribe
    public void onVolumeChanged(RangeSetting event) {
        // The knob reads max as a 0..1 fraction scaled to 0..100 (0.8 becomes 80). Steps 6 leaves
        // it alone, 7 animates it, and any other value sets it at once.
        if (event.getSteps() != 6) {
            if (event.getSteps() == 7) {
                volumeKnob.setProgressAnimation((int) (event.getMax() * 100));
            } else {
                volumeKnob.setProgressWithoutAnimation((int) (event.getMax() * 100));
            }
        }

        // The seek bar reads min scaled to its own max (0.5 of 100 becomes 50). Steps 4, 6 and 8
        // leave it alone, and 7 animates it. The values 4 and 6 match what the seek bar and the
        // knob pass when dragged.
        if (event.getSteps() != 4 && event.getSteps() != 6 &&
                event.getSteps() != 8) {
            if (event.getSteps() == 7) {
                volumeSeekBar.setProgressAnimation((int) (event.getMin() * volumeSeekBar.getMax()));
            } else {
                volumeSeekBar.setProgressWithoutAnimation((int) (event.getMin() * volumeSeekBar.getMax()));
            }
        }

        // For every steps value except 7, the value the preset group itself passes, the selected
        // step is recomputed from min and max, and step 0 marks the mute button.
        if (event.getSteps() != 7) {
            int selectedIndex = AudioHelper.indexOfStep(event.getMin(), event.getMax(), AudioHelper.volumeStepsFull);
            presetGroup.setSelectIndex(selectedIndex);
            setMuteSelected(selectedIndex == 0);
        }
    }

    @Override
    public boolean onBeforeSelect(EqualizerSingleGroup group, int position) {
        // Position 7 is the top step; returning true blocks the selection until the dialog is
        // answered. A "yes" answer turns the prompt off and then applies the step.
        if (position == 7 && SettingsManager.getInstance().isFirstClickMaxVolume()) {
            if (!YesNoDialog.hasFragment(activity.getFragmentManagerCompat(), "DialogMaxVolume")) {
                YesNoDialog dialog = YesNoDialog.newInstance();
                dialog.setChoiceListener(new YesNoDialog.ChoiceListener() {
                    @Override
                    public void onChoice(boolean choseNo) {
                        if (!choseNo) {
                            SettingsManager.getInstance().setFirstClickMaxVolume(false);
                            // Returning true earlier kept the group from changing, so the
                            // selection is set by hand here; a no answer leaves the earlier
                            // selection in place.
                            group.setSelectIndex(position);
                            onItemSelected(group, position);
                        }

                    }
                });
                dialog.show(activity.getFragmentManagerCompat(), null);
            }

            return true;
        }

        return false;
    }

    // seekBar 音量调节
    @Override
    public void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser) {
        // Only drags write a volume; progress that arrives with fromUser false does nothing here.
        if (fromUser) {
            AdManager.getInstance().vibrate();
            float value = progress / (float) seekBar.getMax();
            // A non-zero saved mute level is cleared before the dragged fraction is written with
            // steps 4, for example 60 of a max of 100 as 0.6.
            if (PlayerManager.getInstance().getSavedVolume() != 0) {
                PlayerManager.getInstance().setSavedVolume(0);
            }
            PlayerManager.getInstance().setMusicVolume(value, 4);
            PlayerManager.getInstance().commitVolume(false, false, false);
            EqualizerController.getInstance().updateHintText(value, volumeKnob.getProgress() / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(HorizontalSeekBar2 seekBar) {
        seekProgress = seekBar.getProgress();
        // Keeps scrolling parents from taking over the drag until tracking stops.
        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onStopTrackingTouch(HorizontalSeekBar2 seekBar) {
        // The prompt comes on release, not during the drag, and only when the bar ends at its max,
        // music volume is enabled and the first-click setting is on.
        if (seekBar.getProgress() == seekBar.getMax()) {
            if (PlayerManager.getInstance().isMusicVolumeEnabled() && SettingsManager.getInstance().isFirstClickMaxVolume()) {
                if (!YesNoDialog.hasFragment(activity.getFragmentManagerCompat(), "DialogMaxVolume")) {
                    YesNoDialog dialog = YesNoDialog.newInstance();
                    dialog.setDismissCallback(choseNo -> onSeekMaxVolumeConfirmed(seekBar, choseNo));
                    dialog.show(getActivityFragmentManager(), "DialogMaxVolume");
                }
            }
        }

        // Hands touch interception back to the parent once the drag ends.
        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
