/*
 * Plays short vibration pulses, used as feedback when the floating ball is dragged over its
 * removal target. Each pulse is a pattern of {delay 0, on-duration} played once. The duration
 * comes from a level: 0 means off, 1 means 100 ms, and any other value 300 ms. The level is read
 * from settings at construction and can be changed with setLevel().
 */
package app.player;

import android.os.Vibrator;

import app.ui.SettingsManager;

import app.util.ActivityTracker;

public class AdManager {
    private static AdManager instance;
    private boolean enabled;
    /**
     * Static arrays whose second entry is overwritten with the on-duration; vibrate() uses
     * strongPattern and vibrateForLevel() uses weakPattern, so each keeps its own duration.
     */
    private static final long[] strongPattern = {0, 50};
    private static final long[] weakPattern = {0, 50};
    private Vibrator vibrator = null;

    private AdManager() {
        int vibrationSetting = SettingsManager.getInstance().getVibrationSetting();
        this.enabled = vibrationSetting > 0;
        long[] pattern = strongPattern;
        long duration = 0;
        if (vibrationSetting != 0) {
            duration = vibrationSetting == 1 ? 100L : 300L;
        }
        pattern[1] = duration;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private Vibrator getVibrator() {
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) ActivityTracker.getInstance().getApplication().getSystemService("vibrator");
        }
        return this.vibrator;
    }

    public void setLevel(int level) {
        this.enabled = level > 0;
        strongPattern[1] = level == 0 ? 0L : level == 1 ? 100L : 300L;
    }

    public void vibrate() {
        Vibrator vibrator;
        if (this.enabled && (vibrator = getVibrator()) != null && vibrator.hasVibrator()) {
            vibrator.vibrate(strongPattern, -1);
        }
    }

    public void vibrateForLevel(int level) {
        Vibrator vibrator = getVibrator();
        // A level of 0 or below plays nothing, whatever the enabled flag says.
        if (level <= 0 || vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        long[] pattern = weakPattern;
        pattern[1] = level == 1 ? 100L : 300L;
        vibrator.vibrate(pattern, -1);
    }
}
