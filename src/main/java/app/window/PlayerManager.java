package app.window;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.Visualizer;

import com.prisario.equalizer.entity.Effect;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.service.EqualizerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.visualizer.RangeSetting;
import app.effect.EffectPrefs;
import app.equalizer.EffectDBManager;
import app.equalizer.EqualizerHelper;
import app.eventbus.MainThreadBus;
import app.player.AudioHelper;
import app.task.ThreadPools;
import app.track.FlagSet;
import app.track.TrackInfo;
import app.ui.WidgetUpdater;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.MainHandler;
import app.visualizer.BassEvent;
import app.visualizer.EqualizerStateEvent;
import app.visualizer.EqualizerTypeEvent;
import app.visualizer.MusicInfoEvent;
import app.visualizer.VirtualizerEvent;
import app.visualizer.VisualizerColorEvent;
import app.visualizer.VisualizerStateEvent;

import audio.effect.AudioEffectHelper;
import audio.effect.LoudnessEffect;

/**
 * The app's audio state: the equalizer switch and effect list (through EffectHelper), bass and
 * virtualizer strength, the music volume (AudioHelper) and the boost (loudness), the visualizer
 * capture and the current track. Effects go to AudioEffectHelper; each change is saved, posted on
 * the bus and refreshes the widgets and the notification.
 */
public class PlayerManager {

    private static volatile PlayerManager instance;
    private static boolean initialized;
    /** True while no activity is started; the visualizer is not captured then. */
    private static boolean muted;

    private final Context context;
    private final SharedPreferences prefs;
    private final EffectHelper effectHelper = new EffectHelper();
    private final List<EqualizerHelper.OnEqualizerChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final VisualizerColorEvent visualizerData = new VisualizerColorEvent();
    private WidgetUpdater widgetUpdater;
    private Visualizer visualizer;
    private TrackInfo trackInfo = TrackInfo.createDefault();

    private boolean enabled;
    private float bassLevel;
    private float virtualLevel;
    private float effectVolume;
    private float savedVolume;
    private float mutedEffectVolume;
    private boolean visualizerEnabled;
    private int preset;
    private boolean boostMode;
    private boolean darkMode;
    private int volumeSource;

    private PlayerManager() {
        context = ActivityTracker.getInstance().getApplication();
        prefs = context.getSharedPreferences("player_manager", Context.MODE_PRIVATE);
        enabled = prefs.getBoolean("enabled", false);
        bassLevel = prefs.getFloat("bass", 0f);
        virtualLevel = prefs.getFloat("virtualizer", 0f);
        effectVolume = prefs.getFloat("effect_volume", 0f);
        savedVolume = prefs.getFloat("saved_volume", 0f);
        mutedEffectVolume = prefs.getFloat("muted_effect_volume", 0f);
        visualizerEnabled = prefs.getBoolean("visualizer", false);
        preset = prefs.getInt("preset", 0);
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setMuted(boolean muted) {
        PlayerManager.muted = muted;
        if (instance != null) {
            instance.updateVisualizer();
        }
    }

    public static boolean isMuted() {
        return muted;
    }

    /**
     * Runs once: builds the effect engine of the saved type, applies every saved setting to it
     * and loads the effect list, whose first result applies the bands.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        AudioEffectHelper.getInstance().applyEffectType(EffectPrefs.getEffectType());
        applyEffects(2 | 4 | 8 | 16);
        effectHelper.initialize();
        updateVisualizer();
    }

    /**
     * Starts the service, which keeps the effects alive and shows the notification.
     */
    public void refreshState() {
        initialize();
        EqualizerService.startServiceWithExtras(context, "action_update_notification", null);
    }

    public void updateNotification() {
        if (EqualizerService.isRunning()) {
            EqualizerService.startServiceWithExtras(context, "action_update_notification", null);
        }
    }

    /**
     * Turns every effect off, which releases them; the saved state stays.
     */
    public void releaseEffect() {
        AudioEffectHelper engine = AudioEffectHelper.getInstance();
        engine.setBassBoostEnabled(false);
        engine.setVirtualizerEnabled(false);
        engine.setReverbEnabled(false);
        engine.setBypass(false);
        engine.setEnabled(false);
        releaseVisualizer();
        initialized = false;
    }

    /**
     * Sends the parts of the state in the mask (1 equalizer, 2 bass, 4 virtualizer, 8 loudness,
     * 16 reverb) to the engine.
     */
    private void applyEffects(int parts) {
        AudioEffectHelper engine = AudioEffectHelper.getInstance();
        if ((parts & 1) != 0) {
            engine.setBandLevels(effectHelper.getCurrent().getBands());
            // the engine's shifted names: setBassBoostEnabled switches the equalizer,
            // setVirtualizerEnabled the bass boost, setReverbEnabled the virtualizer, setBypass the reverb
            engine.setBassBoostEnabled(enabled);
        }
        if ((parts & 2) != 0) {
            engine.setStrength(bassLevel);
            engine.setVirtualizerEnabled(enabled);
        }
        if ((parts & 4) != 0) {
            engine.setVolume(virtualLevel);
            engine.setReverbEnabled(enabled);
        }
        if ((parts & 8) != 0) {
            engine.setLoudness(effectVolume);
            engine.setEnabled(effectVolume > 0f);
        }
        if ((parts & 16) != 0) {
            engine.setPresetIndex(preset);
            engine.setBypass(enabled);
        }
    }

    /**
     * Called after the current effect changed: its bands go to the engine.
     */
    public void refreshEffect() {
        if (initialized) {
            applyEffects(1);
        }
    }

    /**
     * Refreshes the widgets for the changes in the set, and the notification.
     */
    public void applyFlags(FlagSet flagSet) {
        if (widgetUpdater == null) {
            widgetUpdater = new WidgetUpdater(context);
        }
        widgetUpdater.updateWidget(flagSet);
        updateNotification();
    }

    // ---- equalizer switch ----

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * notify posts the state change and refreshes the widgets and notification.
     */
    public void setEnabled(boolean enabled, boolean notify) {
        this.enabled = enabled;
        prefs.edit().putBoolean("enabled", enabled).apply();
        if (initialized) {
            applyEffects(1 | 2 | 4 | 16);
        }
        updateVisualizer();
        if (notify) {
            MainThreadBus.getInstance().post(EqualizerStateEvent.create());
            applyFlags(FlagSet.create().setFlag(1));
        }
    }

    // ---- effects ----

    public List getEffects() {
        return effectHelper.getEffects();
    }

    public void loadEffects() {
        effectHelper.initialize();
    }

    public Effect getCurrentEffect() {
        return effectHelper.getCurrent();
    }

    public void selectEffect(Effect effect) {
        effectHelper.switchTo(effect, 0);
    }

    /**
     * true moves to the previous effect, false to the next.
     */
    public void switchEffect(boolean previous) {
        if (previous) {
            effectHelper.moveToPrevious();
        } else {
            effectHelper.moveToNext();
        }
    }

    public void saveEffectOrder(List effects) {
        effectHelper.saveAll(effects);
    }

    public Effect findMatchingEffect(Effect effect) {
        return effectHelper.findSimilar(effect);
    }

    public boolean hasEffectName(String name) {
        return effectHelper.containsName(name);
    }

    public void addEffect(Effect effect) {
        effectHelper.addEffect(effect);
    }

    public void updateEffect(Effect effect) {
        effectHelper.renameEffect(effect);
    }

    public void deleteEffect(Effect effect) {
        effectHelper.removeEffect(effect);
    }

    public void setBandLevel(int band, int level) {
        effectHelper.setBandValue(band, level);
        if (initialized) {
            AudioEffectHelper.getInstance().setBandLevel(band, level);
        }
    }

    /**
     * Saves the selection after the current effect was changed in place; a custom current effect
     * (kind 1) is also copied whole into the custom entry (list entry 0), and that row is stored.
     */
    public void saveState() {
        Effect current = effectHelper.getCurrent();
        PlaybackState.saveSelectedKind(current.getType(), current.getKind());
        EffectPrefs.saveBands(current.getBands());
        List effects = effectHelper.getEffects();
        if (current.getKind() == 1 && !effects.isEmpty()) {
            Effect custom = (Effect) effects.get(0);
            custom.setBands(current.getBands());
            ThreadPools.getIoExecutor().execute(() -> EffectDBManager.getInstance().update(custom));
        }
    }

    /**
     * Switches the effect engine (0 Equalizer, 1 DynamicsProcessing) and reloads the presets of
     * that type; only the parts the new engine rebuilt are applied again.
     */
    public void setAutoMode(int type) {
        EffectPrefs.setEffectType(type);
        AudioEffectHelper.Result result = AudioEffectHelper.getInstance().applyEffectType(type);
        if (initialized) {
            applyEffects(result.changedFlags | 1);
        }
        effectHelper.initialize();
        MainThreadBus.getInstance().post(new EqualizerTypeEvent(type));
    }

    public void setPreset(int preset) {
        this.preset = preset;
        prefs.edit().putInt("preset", preset).apply();
        if (initialized) {
            applyEffects(16);
        }
    }

    /**
     * Back to the defaults: no bass, virtualizer, boost or reverb, and the first preset.
     */
    public void reset() {
        setBassLevel(0f, true);
        setVirtualLevel(0f, true);
        setMutedEffectVolume(0f);
        applyVolume(0f, true, 0);
        commitVolume(false, false, false);
        setPreset(0);
        List effects = effectHelper.getEffects();
        if (effects.size() > 1) {
            effectHelper.switchTo((Effect) effects.get(1), 0);
        }
    }

    // ---- bass and virtualizer, 0..1 ----

    public float getBassLevel() {
        return bassLevel;
    }

    public void setBassLevel(float level, boolean notify) {
        bassLevel = level;
        prefs.edit().putFloat("bass", level).apply();
        if (initialized) {
            applyEffects(2);
        }
        if (notify) {
            MainThreadBus.getInstance().post(BassEvent.of(level));
        }
    }

    public float getVirtualLevel() {
        return virtualLevel;
    }

    public void setVirtualLevel(float level, boolean notify) {
        virtualLevel = level;
        prefs.edit().putFloat("virtualizer", level).apply();
        if (initialized) {
            applyEffects(4);
        }
        if (notify) {
            MainThreadBus.getInstance().post(VirtualizerEvent.of(level));
        }
    }

    // ---- volume: music is the system stream, the effect volume is the loudness boost ----

    public boolean isMusicVolumeEnabled() {
        return !AudioHelper.getAudioManager().isVolumeFixed();
    }

    public boolean isEffectVolumeEnabled() {
        return LoudnessEffect.loudnessSupported;
    }

    public float getVolume() {
        return AudioHelper.getVolumeProgress();
    }

    /**
     * source tags the control that made the change; D-pad key codes step the stream off the
     * caller's thread (AudioHelper.setVolumeProgress).
     */
    public void setMusicVolume(float volume, int source) {
        volumeSource = source;
        AudioHelper.setVolumeProgress(volume, source);
        MainThreadBus.getInstance().post(RangeSetting.of(getVolume(), effectVolume, volumeSource));
    }

    public float getEffectVolume() {
        return effectVolume;
    }

    /**
     * apply sends the new gain to the loudness effect at once.
     */
    public void applyVolume(float volume, boolean apply, int source) {
        effectVolume = volume;
        volumeSource = source;
        prefs.edit().putFloat("effect_volume", volume).apply();
        if (apply && initialized) {
            applyEffects(8);
        }
        MainThreadBus.getInstance().post(RangeSetting.of(getVolume(), effectVolume, volumeSource));
    }

    /**
     * Posts the volumes to the screens, re-applies the boost and refreshes the widgets. Callers
     * pass false for every flag: force refreshes even when nothing changed, skipEngine leaves the
     * loudness effect alone, skipEvent posts no volume event.
     */
    public void commitVolume(boolean force, boolean skipEngine, boolean skipEvent) {
        if (!skipEngine && initialized) {
            applyEffects(8);
        }
        if (!skipEvent) {
            MainThreadBus.getInstance().post(RangeSetting.of(getVolume(), effectVolume, volumeSource));
        }
        applyFlags(FlagSet.create().setFlag(1));
        if (force) {
            applyFlags(FlagSet.create().setFlag(64));
        }
    }

    public float getSavedVolume() {
        return savedVolume;
    }

    public void setSavedVolume(float volume) {
        savedVolume = volume;
        prefs.edit().putFloat("saved_volume", volume).apply();
    }

    public float getMutedEffectVolume() {
        return mutedEffectVolume;
    }

    public void setMutedEffectVolume(float volume) {
        mutedEffectVolume = volume;
        prefs.edit().putFloat("muted_effect_volume", volume).apply();
    }

    /**
     * Keeps the level for the unmute, then silences the stream.
     */
    public void muteMusic(float volume, int source) {
        setSavedVolume(volume);
        setMusicVolume(0f, source);
        commitVolume(false, false, false);
    }

    public void muteEffect(float volume, int source) {
        setMutedEffectVolume(volume);
        applyVolume(0f, true, source);
        commitVolume(false, false, false);
    }

    /**
     * One stream step up or down, from the volume keys.
     */
    public void adjustVolume(boolean up, int source) {
        int max = AudioHelper.getMaxVolume();
        int step = Math.round(getVolume() * max) + (up ? 1 : -1);
        setMusicVolume(Math.max(0, Math.min(max, step)) / (float) max, source);
        commitVolume(false, false, false);
    }

    /**
     * The system volume changed outside the app: the cached progress is dropped and the stream
     * level read again.
     */
    public void resetVolume(int source) {
        volumeSource = source;
        AudioHelper.progressChanged = false;
    }

    public boolean isBoostMode() {
        return boostMode;
    }

    public void setBoostEnabled(boolean boostMode) {
        this.boostMode = boostMode;
    }

    /**
     * A bar outside the main screen reached the top: the main screen asks about it, for the
     * boost when boost is true.
     */
    public void onMaxVolumeReached(boolean boost) {
        boostMode = boost;
        Intent intent = new Intent(context, EqualizerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- visualizer ----

    public void addListener(EqualizerHelper.OnEqualizerChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EqualizerHelper.OnEqualizerChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isVisualizerEnabled() {
        return visualizerEnabled;
    }

    public void setVisualizerEnabled(boolean enabled, boolean notify) {
        visualizerEnabled = enabled;
        prefs.edit().putBoolean("visualizer", enabled).apply();
        updateVisualizer();
        if (notify) {
            MainThreadBus.getInstance().post(VisualizerStateEvent.of(enabled));
        }
    }

    /**
     * The last capture; getBands holds its three levels.
     */
    public VisualizerColorEvent getVisualizer() {
        return visualizerData;
    }

    /**
     * Captures the output mix while the visualizer and the equalizer are on and an activity is
     * shown (it needs RECORD_AUDIO).
     */
    private void updateVisualizer() {
        if (initialized && visualizerEnabled && enabled && !muted) {
            if (visualizer == null) {
                try {
                    visualizer = new Visualizer(0);
                    visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
                    visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                        @Override
                        public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                        }

                        @Override
                        public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                            visualizerData.updateFromFft(fft);
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    for (EqualizerHelper.OnEqualizerChangeListener l : listeners) {
                                        l.onVisualizerColorChanged(visualizerData);
                                    }
                                }
                            });
                        }
                    }, Visualizer.getMaxCaptureRate() / 2, false, true);
                    visualizer.setEnabled(true);
                } catch (Exception e) {
                    Logger.error("PlayerManager", e);
                    releaseVisualizer();
                }
            }
        } else {
            releaseVisualizer();
        }
    }

    private void releaseVisualizer() {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
                visualizer.release();
            } catch (Exception e) {
                Logger.error("PlayerManager", e);
            }
            visualizer = null;
        }
    }

    // ---- track and theme ----

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void updateTrackInfo(TrackInfo track) {
        trackInfo = track;
        MainThreadBus.getInstance().post(new MusicInfoEvent(track));
        updateNotification();
    }

    public void clearTrack() {
        updateTrackInfo(TrackInfo.createDefault());
    }

    public boolean isDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        applyFlags(FlagSet.create().setFlag(64));
    }
}
