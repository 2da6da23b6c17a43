/*
 * Shows a themed, dimmed dialog-style screen with two sliders, one for music volume and one for
 * effect volume, and pushes every user drag into PlayerManager while mirroring volume events back
 * onto the bars and labels. Dragging a bar to the top while the first-max flag in SettingsManager
 * is set either hands off to PlayerManager or, when opened from EqualizerActivity, asks through a
 * YesNoDialog and restores or steps down the level on no. A 5-second main-thread timer closes the
 * screen; touches, clicks and dialog results reset it, a drag cancels it, and an open dialog holds
 * it off. The static visible flag tracks whether an instance is shown.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.SettingsManager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.SeekBar2;
import com.lb.library.AndroidUtil;

import app.eventbus2.Subscribe;

import compat.DrawableLoader;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;

import app.dialog2.YesNoDialog;

import app.player.AdManager;
import app.player.AudioHelper;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.visualizer.RangeSetting;

import app.window.PlayerManager;

/**
 * Acts as its own auto-hide Runnable and as the listener for both sliders and both mute icons, so
 * each callback first checks which view fired.
 */
public class ActivityVolumeDialog extends BaseActivity implements Runnable, SeekBar2.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Static so callers can ask before an instance exists; start sets it before launching,
     * onResume sets it again and onDestroy clears it.
     */
    private static boolean visible;
    private TextView volumeText;
    private TextView percentText;
    private SeekBar2 musicSeekBar;
    private SeekBar2 effectSeekBar;
    private ImageView musicMuteIcon;
    private ImageView effectMuteIcon;
    /**
     * True only when the launching context was an EqualizerActivity; it decides whether reaching
     * the top shows the confirmation here or goes to PlayerManager.
     */
    private boolean fromMainActivity;
    /**
     * Music bar position when a drag began, restored if the user declines the max level.
     */
    private int savedProgress;
    /**
     * Effect level as a 0..1 ratio when a drag began, so applyEffectVolumeResult can convert it
     * back with the bar's max.
     */
    private float savedRatio;
    /**
     * While true, scheduleAutoHide posts nothing, keeping the screen open under the confirmation;
     * each result handler clears it before rescheduling.
     */
    private boolean dialogShowing;

    /**
     * Runs when the "both volumes at max" confirmation closes. On no, music is stepped down
     * one notch below the top; on yes, max-volume warnings are switched off for good.
     */
    private void applyMaxVolumeResult(boolean choseNo) {
        dialogShowing = false;
        if (PlayerManager.getInstance().isEffectVolumeEnabled() && PlayerManager.getInstance().isMusicVolumeEnabled() && choseNo) {
            if (PlayerManager.getInstance().getSavedVolume() != 0) {
                PlayerManager.getInstance().setSavedVolume(0);
            }
            // Example: if the music bar max is 15, music is set to 14/15, about 0.93, one step
            // under full.
            PlayerManager.getInstance().setMusicVolume((float) (musicSeekBar.getMax() - 1) / musicSeekBar.getMax(), 1);
            PlayerManager.getInstance().commitVolume(false, false, false);
        }
        if (!choseNo) {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
        }
        scheduleAutoHide();
    }


    public static void start(Context context) {
        visible = true;
        Intent intent = new Intent(context, ActivityVolumeDialog.class);
        intent.putExtra("from_main_activity", context instanceof EqualizerActivity);
        context.startActivity(intent);
    }

    /**
     * Used while a finger is on a bar so the screen cannot close mid-drag.
     */
    private void cancelAutoHide() {
        MainHandler.getInstance().removeCallbacks(this);
    }

    private void scheduleAutoHide() {
        // Removing first keeps at most one pending close, so each call restarts the full 5000 ms
        // wait.
        MainHandler.getInstance().removeCallbacks(this);
        if (dialogShowing) {
            return;
        }
        MainHandler.getInstance().postDelayed(this, 5000);
    }

    public static boolean isVisible() {
        return visible;
    }

    /**
     * On no, restores the music level recorded in onStartTrackingTouch, not the maximum the
     * user dragged to. Source 2 marks this as a music-bar change, so onVolumeChanged leaves this
     * bar's position alone.
     */
    private void applyMusicVolumeResult(SeekBar2 seekBar, boolean choseNo) {
        dialogShowing = false;
        if (PlayerManager.getInstance().isEffectVolumeEnabled() && PlayerManager.getInstance().isMusicVolumeEnabled() && choseNo) {
            volumeText.setText(String.valueOf(savedProgress));
            seekBar.setProgress(savedProgress);
            PlayerManager.getInstance().setMusicVolume((float) savedProgress / seekBar.getMax(), 2);
            PlayerManager.getInstance().commitVolume(false, false, false);
        }
        if (!choseNo) {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
        }
        scheduleAutoHide();
    }

    /**
     * Effect counterpart of applyMusicVolumeResult: on no, progress is rebuilt from the saved
     * ratio, e.g. ratio 0.4 on a bar whose max is 100 gives 40 and "40%", and that ratio is
     * reapplied and committed; on yes, max warnings are turned off.
     */
    private void applyEffectVolumeResult(SeekBar2 seekBar, boolean choseNo) {
        dialogShowing = false;
        if (PlayerManager.getInstance().isEffectVolumeEnabled() && PlayerManager.getInstance().isMusicVolumeEnabled() && choseNo) {
            int progress = (int) (savedRatio * seekBar.getMax());
            percentText.setText(progress + "%");
            seekBar.setProgress(progress);
            PlayerManager.getInstance().applyVolume(savedRatio, true, 3);
            PlayerManager.getInstance().commitVolume(false, false, false);
        }
        if (!choseNo) {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
        }
        scheduleAutoHide();
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // The flag stays false when there is no intent.
        if (getIntent() != null) {
            fromMainActivity = getIntent().getBooleanExtra("from_main_activity", false);
        }

        try {
            setTitle("");
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The window is 90% of screen width and wraps its content height (-2 is WRAP_CONTENT);
            // a failure here is only logged in debug builds and the screen still shows.
            attributes.width = ScreenUtils.getWidthByRatio(this, 0.9f);
            attributes.height = -2;
            getWindow().setAttributes(attributes);
            getWindow().setDimAmount(0.5f);
        } catch (Exception e) {
            if (Logger.debug) {
                Log.e("VolumeDialog", e.getMessage());
            }
        }

        volumeText = (TextView) findViewById(ViewIds.volume_dialog_text);
        percentText = (TextView) findViewById(ViewIds.volume_dialog_text2);
        musicSeekBar = (SeekBar2) findViewById(ViewIds.volume_dialog_music);
        // The music bar uses the player's own step count as its max, so its progress is a volume
        // step, not a percentage.
        musicSeekBar.setMax(AudioHelper.getMaxVolume());
        effectSeekBar = (SeekBar2) findViewById(ViewIds.volume_dialog_effect);
        musicSeekBar.setOnSeekBarChangeListener(this);
        effectSeekBar.setOnSeekBarChangeListener(this);
        musicMuteIcon = findViewById(ViewIds.volume_dialog_text1);
        musicMuteIcon.setOnClickListener(this);
        effectMuteIcon = findViewById(ViewIds.volume_dialog_text3);
        effectMuteIcon.setOnClickListener(this);
        // Views tagged "seekbar" get a 10 dp themed track and a thumb tinted with the primary
        // color in light themes and white (-1) otherwise; the thumb is left as is if its drawable
        // cannot be loaded.
        ThemeApplier.getInstance().applyWithListener(findViewById(ViewIds.root_view), new ThemeApplier.ThemeTagListener() {
            @Override
            public void onApply(AppTheme appTheme, Object viewTag, View view) {
                if ("seekbar".equals(viewTag)) {
                    SeekBar2 seekBar = (SeekBar2) view;
                    seekBar.setProgressDrawable(ColorUtil.createProgressDrawable(ThemeApplier.getInstance().isLightTheme() ? 0x1D000000 : 0x1DFFFFFF, appTheme.getPrimaryColor(), DensityUtil.dp2px(ActivityVolumeDialog.this, 10)));
                    Drawable bmp = DrawableLoader.getDrawable(ActivityVolumeDialog.this, DrawableIds.common_volume_thumb_1);
                    if (bmp != null) {
                        bmp.setTint(ThemeApplier.getInstance().isLightTheme() ? appTheme.getPrimaryColor() : -1);
                        seekBar.setThumb(bmp);
                    }
                }
            }
        });
        // Starts the 5-second close timer as soon as the views exist.
        scheduleAutoHide();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_volume_dialog;
    }


    @Override
    public void onStopTrackingTouch(SeekBar2 seekBar) {
        if (seekBar == musicSeekBar) {
            // The check runs only when the bar was released at its very top, that bar's volume is
            // enabled and the first-max flag is still set.
            if (seekBar.getProgress() == seekBar.getMax() && PlayerManager.getInstance().isMusicVolumeEnabled() && SettingsManager.getInstance().isFirstClickMaxVolume()) {
                // Not launched from EqualizerActivity: PlayerManager handles the max event (false
                // here, true in the effect branch) and no dialog is shown.
                if (!fromMainActivity) {
                    PlayerManager.getInstance().onMaxVolumeReached(false);
                    scheduleAutoHide();
                    return;
                }
                YesNoDialog yesNoDialog = YesNoDialog.newInstance();
                yesNoDialog.setDismissCallback(choseNo -> applyMusicVolumeResult(seekBar, choseNo));
                yesNoDialog.show(getSupportFragmentManager(), "DialogMaxVolume");
                // Set after show so the scheduleAutoHide below removes the pending close without
                // posting a new one.
                dialogShowing = true;
            }
        } else if (seekBar == effectSeekBar) {
            if (seekBar.getProgress() == seekBar.getMax() && PlayerManager.getInstance().isEffectVolumeEnabled() && SettingsManager.getInstance().isFirstClickMaxVolume()) {
                if (!fromMainActivity) {
                    PlayerManager.getInstance().onMaxVolumeReached(true);
                    scheduleAutoHide();
                    return;
                }
                YesNoDialog yesNoDialog = YesNoDialog.newInstance();
                yesNoDialog.setDismissCallback(choseNo -> applyEffectVolumeResult(seekBar, choseNo));
                yesNoDialog.show(getSupportFragmentManager(), "DialogMaxVolume");
                dialogShowing = true;
            }
        }
        // Reached for every other release, restarting the timer.
        scheduleAutoHide();
    }

    @Override
    public boolean shouldApplyWindowFlags() {
        return true;
    }

    @Subscribe
    public void onVolumeChanged(RangeSetting event) {
        // The music ratio arrives in getMin and the effect ratio in getMax; each is scaled by its
        // bar's max and truncated, e.g. 0.5 on a 15-step bar gives 7.
        int musicVolumeProgress = (int) (event.getMin() * musicSeekBar.getMax());
        int effectVolumeProgress = (int) (event.getMax() * effectSeekBar.getMax());
        volumeText.setText(String.valueOf(musicVolumeProgress));
        percentText.setText(effectVolumeProgress + "%");
        // Steps 2 and 3 skip setting the music and effect bar respectively, so that bar keeps its
        // current position.
        if (event.getSteps() != 2) {
            musicSeekBar.setProgress(musicVolumeProgress);
        }
        if (event.getSteps() != 3) {
            effectSeekBar.setProgress(effectVolumeProgress);
        }
        // Icons show the muted state whenever the truncated progress is 0, which also covers
        // ratios just above zero.
        musicMuteIcon.setSelected(musicVolumeProgress == 0);
        effectMuteIcon.setSelected(effectVolumeProgress == 0);
        if (event.getSteps() == 1) {
            // Offers the max confirmation only when this screen is resumed, came from
            // EqualizerActivity, has no such dialog already shown, the first-max flag is set and
            // both ratios are exactly 1.0.
            if (resumed && fromMainActivity && !YesNoDialog.hasFragment(getSupportFragmentManager(), "DialogMaxVolume") && SettingsManager.getInstance().isFirstClickMaxVolume() && event.getMin() == 1.0F && event.getMax() == 1.0F) {
                YesNoDialog yesNoDialog = YesNoDialog.newInstance();
                yesNoDialog.setDismissCallback(choseNo -> applyMaxVolumeResult(choseNo));
                yesNoDialog.show(getSupportFragmentManager(), "DialogMaxVolume");
                dialogShowing = true;
            }
            scheduleAutoHide();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar2 seekBar) {
        // Stops the close timer for the whole drag; onStopTrackingTouch restarts it.
        cancelAutoHide();
        if (seekBar == musicSeekBar) {
            savedProgress = seekBar.getProgress();
        } else if (seekBar == effectSeekBar) {
            savedRatio = seekBar.getProgress() * 1.0F / seekBar.getMax();
        }
    }

    @Override
    public void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Example: progress 10 on a bar whose max is 15 gives ratio 0.667.
            float ratio = progress * 1.0F / seekBar.getMax();
            AdManager.getInstance().vibrate();
            if (seekBar == musicSeekBar) {
                PlayerManager.getInstance().setMusicVolume(ratio, 2);
                // A user drag clears any level saved by muting, so a later icon tap does not
                // restore an old value; the effect branch does the same for its muted level.
                if (PlayerManager.getInstance().getSavedVolume() != 0) {
                    PlayerManager.getInstance().setSavedVolume(0);
                }
            } else if (seekBar == effectSeekBar) {
                PlayerManager.getInstance().applyVolume(ratio, true, 3);
                if (PlayerManager.getInstance().getMutedEffectVolume() != 0) {
                    PlayerManager.getInstance().setMutedEffectVolume(0);
                }
            }
        }
        // Runs for every progress change, including ones made from code in onVolumeChanged and the
        // result handlers.
        PlayerManager.getInstance().commitVolume(false, false, false);
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any icon tap restarts the close timer.
        scheduleAutoHide();
        int id = v.getId();
        if (id == ViewIds.volume_dialog_text1) {
            float musicVolume = PlayerManager.getInstance().getVolume();
            // Toggle: at 0 the level stored by muting is restored, otherwise the current level is
            // passed to muteMusic; the effect icon below works the same way.
            if (musicVolume == 0) {
                PlayerManager.getInstance().setMusicVolume(PlayerManager.getInstance().getSavedVolume(), 100);
            } else {
                PlayerManager.getInstance().muteMusic(musicVolume, 100);
            }
            return;
        }

        if (id != ViewIds.volume_dialog_text3) {
            return;
        }

        float effectVolume = PlayerManager.getInstance().getEffectVolume();
        if (effectVolume == 0) {
            PlayerManager.getInstance().applyVolume(PlayerManager.getInstance().getMutedEffectVolume(), true, 101);
        } else {
            PlayerManager.getInstance().muteEffect(effectVolume, 101);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Closes instead of rebuilding on rotation or other configuration changes, dropping the
        // pending timer first.
        MainHandler.getInstance().removeCallbacks(this);
        AndroidUtil.end(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag and the pending close so run cannot fire after destruction.
        visible = false;
        MainHandler.getInstance().removeCallbacks(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only key-down actions are handled; others return false unconsumed.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Keys 24 and 25 are volume up and down and are consumed here, passing true to
        // adjustVolume for up; 4 (back) goes to the default handling; any other key returns false.
        if (i != 25 && i != 24) {
            if (i != 4) {
                return false;
            }
            return super.onKeyDown(i, keyEvent);
        }
        PlayerManager.getInstance().adjustVolume(i == 24, 1);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        // Syncs both bars with the player's current levels using steps 0, so both bars are set and
        // no dialog is offered.
        onVolumeChanged(RangeSetting.of(PlayerManager.getInstance().getVolume(), PlayerManager.getInstance().getEffectVolume(), 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // On ACTION_UP (1), a touch whose y lies between the window top and the top of the root
        // layout, the dimmed area above the panel, closes the screen at once.
        if (motionEvent.getAction() == 1 && getRootLayout() != null) {
            int[] iArr = new int[2];
            getRootLayout().getLocationInWindow(iArr);
            if (motionEvent.getY() > 0 && motionEvent.getY() < iArr[1]) {
                MainHandler.getInstance().removeCallbacks(this);
                AndroidUtil.end(this);
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void run() {
        AndroidUtil.end(this);
    }
}
