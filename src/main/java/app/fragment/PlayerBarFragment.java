/*
 * Runs the bottom player bar: a ViewFlipper that shows child 0 while the user is still to pick a
 * player and child 1 with track title, artist and play/skip buttons once one is active. Button
 * taps act on PlaybackController only while child 1 is shown; otherwise taps open the music player
 * dialog unless it is already opening. The selectPlayer flag survives recreation through saved
 * instance state and chooses the first child shown. Flipper side margins depend on tablet or
 * large-screen status and orientation, set at bind time and on configuration changes.
 */
package app.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ui.theme.BaseThemeFragment;

import app.eventbus2.Subscribe;

import app.track.TrackInfo;

import app.ui.DeviceUtils;

import app.dialog2.OpenMusicPlayerDialog;

import app.visualizer.MusicInfoEvent;
import app.visualizer.PlayStateEvent;

import app.window.PlaybackController;
import app.window.PlayerManager;

import res.R;

import app.callback.ThemeChangeEvent;

import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.ScreenUtils;

public class PlayerBarFragment extends BaseThemeFragment implements View.OnClickListener {

    private ImageView playToggle;
    private TextView musicTitle;
    private TextView artistName;
    private ViewFlipper flipper;
    /**
     * True while the picker child should be shown. Playback starting clears it, and it is saved
     * under "mRequestSelectPlayer".
     */
    private boolean selectPlayer = true;

    /**
     * Takes a pixel value and applies it as both the left and right margin; callers pass the
     * output of dpToPx.
     */
    private void setFlipperMargin(int dpValue) {
        if (flipper != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flipper.getLayoutParams();
            layoutParams.leftMargin = dpValue;
            layoutParams.rightMargin = dpValue;
            flipper.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_bar;
    }

    @Override
    protected void bindViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        View container = rootView.findViewById(R.id.fragment_player_bar_container);

        // 平板上bar的高度修改
        if (ScreenUtils.isTablet(activity)) {
            // Posted so it runs once the container has layout params from its parent, then sets an
            // 88dp height.
            container.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                    layoutParams.height = DensityUtil.dpToPx(activity, 88f);
                    container.setLayoutParams(layoutParams);
                }
            });
        }

        playToggle = rootView.findViewById(R.id.fragment_player_bar_play_toggle);
        playToggle.setOnClickListener(this);

        musicTitle = rootView.findViewById(R.id.fragment_player_bar_title);
        artistName = rootView.findViewById(R.id.fragment_player_bar_artist);
        flipper = rootView.findViewById(R.id.fragment_player_bar_flipper);
        flipper.setOnClickListener(this);
        // Tablets and large screens in landscape get 66dp side margins at bind time; other cases
        // keep the layout's margins.
        if (ScreenUtils.isTablet(activity) || DeviceUtils.isLargeScreen(activity)) {
            if (ScreenUtils.isLandscape(activity)) {
                int dpMargin = DensityUtil.dpToPx(activity, 66f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flipper.getLayoutParams();
                layoutParams.leftMargin = dpMargin;
                layoutParams.rightMargin = dpMargin;
                flipper.setLayoutParams(layoutParams);
            }
        }

        rootView.findViewById(R.id.fragment_player_bar_skip_forward).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_player_bar_skip_back).setOnClickListener(this);

        boolean playing = PlaybackController.isPlaying();
        // A fresh start shows the picker unless playback is already running. A restored instance
        // reuses the saved flag, defaulting to true.
        selectPlayer = savedInstanceState == null ? !playing : savedInstanceState.getBoolean("mRequestSelectPlayer", true);
        flipper.setDisplayedChild(selectPlayer ? 0 : 1);

        // Seeds title, artist and play state through the same handlers the event bus calls.
        onMusicInfoChanged(new MusicInfoEvent(PlayerManager.getInstance().getTrackInfo()));
        onPlayStateChanged(new PlayStateEvent(playing));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_player_bar_flipper) {
            if (OpenMusicPlayerDialog.isOpening()) {
                return;
            }
        } else {
            if (v.getId() == R.id.fragment_player_bar_play_toggle) {
                if (flipper.getDisplayedChild() == 1) {
                    PlaybackController.playPause(activity);
                    return;
                } else if (OpenMusicPlayerDialog.isOpening()) {
                    return;
                }
            } else if (v.getId() == R.id.fragment_player_bar_skip_back) {
                if (DarkModeUtil.isRightToLeft(activity)) {
                    if (flipper.getDisplayedChild() == 1) {
                        PlaybackController.next(activity);
                        return;
                    } else if (OpenMusicPlayerDialog.isOpening()) {
                        return;
                    }
                } else if (flipper.getDisplayedChild() == 1) {
                    PlaybackController.previous(activity);
                    return;
                } else if (OpenMusicPlayerDialog.isOpening()) {
                    return;
                }
            } else if (v.getId() == R.id.fragment_player_bar_skip_forward) {
                if (DarkModeUtil.isRightToLeft(activity)) {
                    if (flipper.getDisplayedChild() == 1) {
                        PlaybackController.previous(activity);
                        return;
                    } else if (OpenMusicPlayerDialog.isOpening()) {
                        return;
                    }
                } else if (flipper.getDisplayedChild() == 1) {
                    PlaybackController.next(activity);
                    return;
                } else if (OpenMusicPlayerDialog.isOpening()) {
                    return;
                }
            } else {
                return;
            }
        }
        OpenMusicPlayerDialog.openMusicPlayer(activity, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int dpValue;
        // Tablets and large screens use the 66dp margin only in landscape and otherwise
        // fall back to the dimension resource. Other devices keep their current margin.
        if (ScreenUtils.isTablet(activity) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both landscape arms give 66dp, so for tablets the first branch only short-cuts the
            // second.
            dpValue = DensityUtil.dpToPx(activity, 66f);
        } else if (ScreenUtils.isTablet(activity) || DeviceUtils.isLargeScreen(activity)) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dpValue = DensityUtil.dpToPx(activity, 66f);
            } else {
                dpValue = getResources().getDimensionPixelSize(R.dimen.player_bar_flipper_margin);
            }
        } else {
            return;
        }
        setFlipperMargin(dpValue);
    }

    @Subscribe
    public void onMusicInfoChanged(MusicInfoEvent event) {
        TrackInfo trackInfo = event.getPreset();
        musicTitle.setText(trackInfo.getTitle());
        artistName.setText(trackInfo.getArtist());
        if (flipper.getDisplayedChild() == 0 && trackInfo.getFrom() == 1) {
            flipper.setDisplayedChild(1);
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        playToggle.setSelected(event.isEnabled());
        if (event.isEnabled()) {
            selectPlayer = false;
            flipper.setDisplayedChild(1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A out state that is not null is used to save the information of this fragment
        if (outState != null) {
            outState.putBoolean("mRequestSelectPlayer", selectPlayer);
        }
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }
}
