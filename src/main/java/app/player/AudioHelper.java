/*
 * Drives the music stream volume as a fraction of the stream's maximum, and keeps the last
 * requested fraction in volumeProgress. setVolumeProgress turns a fraction into a stream index and
 * either sets that index directly or takes a stepping path. The stepping path runs only while
 * playback is active, on R or later, on devices flagged by DeviceInfo. On that path it first tests
 * once whether setting the index directly sticks, and if it doesn't, it measures how far one
 * simulated press moves the volume and repeats presses. getVolumeProgress returns either the cache
 * or the live stream, depending on flags the setter leaves behind. The step tables hold pairs of
 * percentages that the indexOf methods look up.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import app.task.ThreadPools;
import app.util.ActivityTracker;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.SdkCheck;
import app.window.PlaybackController;

public abstract class AudioHelper {

    /**
     * Each row is {current percent, adjust percent}. For example, current 1.0 with adjust 0.3
     * gives a lookup sum of round(100 * 1.3) = 130, which matches row {100, 30} at index 3.
     */
    public static final int[][] volumeSteps = {
            {0, 0},
            {60, 0},
            {100, 0},
            {100, 30},
            {100, 60},
            {100, 100},
    };
    public static final int[][] volumeStepsFull = {
            {0, 0},
            {30, 0},
            {60, 0},
            {100, 0},
            {100, 25},
            {100, 50},
            {100, 75},
            {100, 100},
    };
    /**
     * This table has no silent row, so indexOfSimpleStep reports silence as -1 instead of an
     * index.
     */
    public static final int[][] volumeStepsSimple = {
            {60, 0},
            {100, 25},
            {100, 100},
    };

    private static AudioManager audioManager;
    private static int maxVolume;
    private static float volumeProgress;
    public static boolean volumeChanging;
    public static boolean progressChanged;
    public static boolean minClamped;

    /**
     * 0 means untested, -1 means setStreamVolume sticks and is used directly, and a positive value
     * is the measured index change per simulated press.
     */
    private static int directAdjustState;

    /**
     * Set from elapsedRealtime at the end of each setVolumeProgress call; it is volatile so other
     * threads read the latest value.
     */
    public static volatile long lastChangeTime;

    public static void adjustSuggested(boolean raise) {
        try {
            // Reloads the cache from the stream, because the system decides the resulting level itself.
            getAudioManager().adjustSuggestedStreamVolume(raise //
                    ? AudioManager.ADJUST_RAISE
                    : AudioManager.ADJUST_LOWER,
                    AudioManager.STREAM_MUSIC,
                    0);
            // The system picks the new level itself, so the cache is re-read from the stream
            // instead of being computed here.
            volumeProgress = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) / (float) getMaxVolume();
        } catch (Exception e) {
            Logger.error("AudioHelper", e);
        }
    }

    /**
     * Each call is one simulated press in direction dir, so a steps value of 0 changes nothing.
     */
    private static void stepVolume(int steps, int dir) {
        for (int i = 0; i < steps; i++) {
            getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, dir, 1024);
        }
    }

    public static int indexOfSimpleStep(float current, float adjust) {
        int int_current = (int) (current * 100f);
        int int_adjust = (int) (adjust * 100f);
        if (int_current == 0)
            return -1;
        // A row matches either when its two percentages add up to current scaled by (1 + adjust),
        // or when both truncated percentages equal the row exactly.
        int sum = Math.round(int_current * (adjust + 1f));
        for (int i = 0; i < volumeStepsSimple.length; i++) {
            int[] step = volumeStepsSimple[i];
            if (step[0] + step[1] == sum) {
                return i;
            } else if (int_current == step[0] && int_adjust == step[1]) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfStep(float current, float adjust, int[][] steps) {
        int int_current = (int) (current * 100f);
        int int_adjust = (int) (adjust * 100f);
        // Returns 0 for silence because the first row of volumeSteps and volumeStepsFull is {0,
        // 0}.
        if (int_current == 0)
            return 0;
        int sum = Math.round(int_current * (adjust + 1f));
        for (int i = 0; i < steps.length; i++) {
            int[] step = steps[i];
            if (step[0] + step[1] == sum) {
                return i;
            } else if (int_current == step[0] && int_adjust == step[1]) {
                return i;
            }
        }
        return -1;
    }


    public static AudioManager getAudioManager() {
        // The AudioManager is fetched lazily from the tracked application, with a second check
        // inside the lock so only one thread assigns it.
        if (audioManager == null) {
            synchronized (AudioHelper.class) {
                if (audioManager == null) {
                    audioManager = (AudioManager) ActivityTracker
                            .getInstance()
                            .getApplication().getSystemService(Context.AUDIO_SERVICE);
                }
            }
        }
        return audioManager;
    }

    public static float getVolumeProgress() {
        // While a set is in progress, or when the device forces caching, the stream is not queried
        // at all.
        if (DeviceInfo.useCachedVolume() || progressChanged) {
            return volumeProgress;
        }
        try {
            int max = getMaxVolume();
            int cur = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            // The cached fraction is scaled back to an index. For example, with max 15 and a cache
            // of 0.5 this gives 8; if the stream reads 6, the method returns 6/15 = 0.4 and leaves
            // the cache as it is.
            int progress = Math.round(max * volumeProgress);
            // If the stream has been muted elsewhere, the cache is reset to 0.
            if (cur == 0 && volumeProgress != 0f) {
                volumeProgress = 0f;
                return 0f;
            }
            // minClamped skips the comparison after a tiny fraction was raised to index 1, and
            // volumeChanging skips it while presses are still running.
            if (progress != cur //
                    && !minClamped //
                    && !volumeChanging) {
                // 实际媒体音量与缓存进度不一致时,以实际音量为准
                return cur / (float) max;
            }
            return volumeProgress;
        } catch (Exception e) {
            Logger.error("AudioHelper", e);
        }
        return 0f;
    }

    public static int getMaxVolume() {
        if (maxVolume == 0) {
            try {
                maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                Logger.error("AudioHelper", e);
            }
        }
        // A value of 0 from the query, or a failed query, falls back to 15, so later divisions by
        // max never divide by zero.
        if (maxVolume == 0) {
            maxVolume = 15;
        }
        return maxVolume;
    }

    /**
     * Callers must pass a valid row index, because the -1 that the lookups can return would throw
     * here.
     */
    public static float[] toFractions(int i, int[][] volumeSteps) {
        int[] ints = volumeSteps[i];
        return new float[]{ints[0] / 100f, ints[1] / 100f};
    }

    public static boolean isMusicPlaying() {
        try {
            return getAudioManager().isMusicActive();
        } catch (Exception e) {
            Logger.error("AudioHelper", e);
        }
        return false;
    }

    private static void recordChangeTime() {
        // 记录音量调节时间
        lastChangeTime = SystemClock.elapsedRealtime();
        // progressChanged is true only while setVolumeProgress runs, since every path through it
        // ends here.
        progressChanged = false;
    }

    private static void cacheProgress(float progress) {
        volumeProgress = progress;
        if (!progressChanged) {
            progressChanged = true;
        }
    }

    public static void setVolumeProgress(float progress, int keyCode) {
        cacheProgress(progress);
        int max = getMaxVolume();

        // For example, with max 15 and progress 0.03, round(0.45) gives 0, so the index is raised
        // to 1 and minClamped is set.
        int volume = Math.round(max * progress);
        if (volume == 0 && progress != 0f) {
            // 当前音量不为0时,最小音量至少为1
            minClamped = true;
            volume = 1;
        } else {
            minClamped = false;
        }

        Logger.debug("AudioHelper", "setAudioVolumeProgress: " + volume + "," + max + " volumeProgress: " + progress);

        boolean directAdjust = directAdjustState != -1
                && PlaybackController.isPlaying()
                && SdkCheck.isAtLeastR()
                && (DeviceInfo.isBrand("iqoo")
                || DeviceInfo.isBrand("realme")
                || DeviceInfo.hasStepVolumeQuirk()
                || DeviceInfo.hasVolumeKeyQuirk()
        );
        if (directAdjust) {
            // 先检测 setStreamVolume 是否生效,否则模拟按键逐步调整音量
            final int cur = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            // If the stream already holds the target index, no press or set is made.
            if (cur != volume) {
                if (directAdjustState == 0) {
                    Logger.debug("AudioHelper", "Check if direct volume adjustment is supported ... ");
                    getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 1024);
                    // The target is set once and read back; if the new index holds, the state
                    // becomes -1 and later calls skip this probe.
                    directAdjustState = volume == getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) ? -1 : 0;
                    if (directAdjustState == -1) {
                        Logger.debug("AudioHelper",
                                "Support direct volume adjustment. "
                                        + "Subsequent volume adjustments will be made directly without simulating physical button presses step by step.");
                        volumeChanging = false;
                        recordChangeTime();
                        return;
                    }
                }
                volumeChanging = true;
                if (directAdjustState == 0) {
                    // The step size is measured a second time if the first press left the volume
                    // unchanged, since a result of 0 keeps the state at 0.
                    measureStepSize(cur, max);
                    if (directAdjustState == 0) {
                        measureStepSize(cur, max);
                    }
                }
                if (directAdjustState > 0) {
                    int interval = volume - cur;
                    // For example, cur 3, target 10 and step size 2 give round(3.5) = 4 presses
                    // up, and the count is capped at 16.
                    int steps = Math.min(Math.round(Math.abs(interval) / (float) directAdjustState), 16);
                    int dir = interval > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
                    // For these D-pad keys the presses run on a single-thread executor, so this
                    // method returns before the presses finish; for any other key they run inline.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ThreadPools.getSingleExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                stepVolume(steps, dir);
                            }
                        });
                    } else {
                        stepVolume(steps, dir);
                    }
                }
            } else {
                volumeChanging = false;
            }
        } else {
            volumeChanging = false;
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 1024);
        }
        recordChangeTime();
    }

    /**
     * Presses once away from the top limit, records the size of the change as the step size, then
     * presses the opposite way to restore the level; negating works because ADJUST_RAISE and
     * ADJUST_LOWER are 1 and -1.
     */
    private static void measureStepSize(int cur, int max) {
        int adjust;
        if (cur == max) {
            adjust = AudioManager.ADJUST_LOWER;
        } else {
            adjust = AudioManager.ADJUST_RAISE;
        }
        getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, 1024);
        int result = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        directAdjustState = Math.abs(result - cur);
        // 立即恢复原状
        adjust = adjust * -1;
        getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, adjust, 1024);
    }

}
