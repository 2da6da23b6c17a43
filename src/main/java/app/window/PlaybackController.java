/*
 * Sends media key presses to the active player and tracks a shared playing flag. sendMediaKey
 * first dispatches a down and up event through AudioManager. When AudioManager is missing or
 * throws, it sends ordered ACTION_MEDIA_BUTTON broadcasts to the package set in SettingsManager.
 * While the timer is enabled, a Timer polls AudioHelper once a second. Changes to the playing
 * state are posted to the main thread as PlayStateEvent.
 */
package app.window;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.ui.SettingsManager;

import com.zenlelor.library.activity.base.MyApplication;
import com.zenlelor.library.service.EqualizerService;

import app.eventbus.MainThreadBus;
import app.player.AudioHelper;
import app.util.Logger;
import app.util.MainHandler;

import edge.EdgeColorManager;

import app.visualizer.PlayStateEvent;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PlaybackController {

    /**
     * Non-null only while polling is enabled; setTimerEnabled creates it and clears it.
     */
    private static Timer timer;

    /**
     * Written under the class monitor in setPlaying, and read under the same monitor in isPlaying.
     */
    private static boolean playing;

    public static void sendMediaKey(Context context, int keyEvent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        String packageName = null;
        boolean error = false;
        try {
            // Both events share one timestamp and are sent down then up, so the receiver sees one
            // full press.
            long time = SystemClock.uptimeMillis();
            KeyEvent keyDown = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyEvent, 0);
            KeyEvent keyUp = new KeyEvent(time, time, KeyEvent.ACTION_UP, keyEvent, 0);
            if (audioManager != null) {
                audioManager.dispatchMediaKeyEvent(keyDown);
                audioManager.dispatchMediaKeyEvent(keyUp);
            } else {
                error = true;
            }
        } catch (Exception e) {
            Logger.error("BPlayer", e);
            error = true;
        }

        if (error) {
            // Fall back to broadcasting the key to the configured player package
            packageName = SettingsManager.getInstance().getCustomMusicPlayer();
            // With no configured package, the key is dropped silently.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            long time = SystemClock.uptimeMillis();

            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            KeyEvent keyDown = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyEvent, 0);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyDown);
            intent.setPackage(packageName);
            // Each half of the press goes out as its own ordered broadcast with no receiver
            // permission.
            context.sendOrderedBroadcast(intent, null);

            intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            KeyEvent keyUp = new KeyEvent(time, time, KeyEvent.ACTION_UP, keyEvent, 0);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyUp);
            intent.setPackage(packageName);
            context.sendOrderedBroadcast(intent, null);
        }
    }

    public static boolean isPlaying() {
        synchronized (PlaybackController.class) {
            return playing;
        }
    }

    public static void next(Context context) {
        sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    /**
     * The key follows the state read once here: MEDIA_PAUSE when playing, MEDIA_PLAY otherwise.
     */
    public static void playPause(Context context) {
        boolean isPlaying = isPlaying();
        // If nothing is playing and the application is not yet initialized, PlayerManager is
        // initialized before the key is sent.
        if (!isPlaying() && !MyApplication.initialized) {
            PlayerManager.getInstance().initialize();
        }
        sendMediaKey(context, isPlaying ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public static void previous(Context context) {
        sendMediaKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    /**
     * Enabling twice keeps a single timer. The first poll runs at once, then every 1000 ms.
     */
    public static void setTimerEnabled(boolean enable) {
        if (enable) {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new PlaybackPollTask(), 0, 1000);
            }
        } else if (timer != null) {
            // A cancelled Timer cannot be rescheduled, so the field is cleared and the next enable
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    public static void setPlaying(final boolean playing1) {
        // The unlocked check skips locking when nothing changed. The check inside the lock stops
        // two threads from both posting an event for the same change.
        if (playing != playing1) {
            synchronized (PlaybackController.class) {
                if (playing != playing1) {
                    if (Logger.debug) {
                        Log.e("BPlayer", "setPlaying:" + playing1);
                    }
                    playing = playing1;
                    // The runnable uses the parameter, not the field, so each event carries the
                    // value set at that moment.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            MainThreadBus.getInstance().post(new PlayStateEvent(playing1));
                            // The effect is refreshed only when the mode is 2 and EqualizerService
                            // is running.
                            if (SettingsManager.getInstance().getMode() == 2 && EqualizerService.isRunning()) {
                                PlayerManager.getInstance().refreshEffect();
                            }

                            EdgeColorManager.getInstance().notifyReset();
                        }
                    });
                }
            }
        }
    }

    private static class PlaybackPollTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread; setPlaying moves the notifications to the
            // main thread.
            setPlaying(AudioHelper.isMusicPlaying());
        }
    }
}
