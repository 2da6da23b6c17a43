/*
 * Process-wide singleton that implements EffectControl by forwarding most calls to an active
 * engine built by AdapterFactory for the saved effect type. Loudness, enable and restart calls go
 * instead to a separate LoudnessEffectController. The helper registers itself as the
 * control-status listener of both. When an effect loses control during playback, it disables and
 * releases effects through PlayerManager and resets the effect color preferences. applyEffectType
 * switches engines, passing the old one to the factory, and turns off the old engine's pieces that
 * the new one reports taking over.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;
import android.util.Log;

import app.util.BitUtil;
import app.util.Logger;

import app.effect.EffectPrefs;
import app.window.PlaybackController;
import app.window.PlayerManager;

import theme.EffectColors;

import ads.factory.AdapterFactory;

public class AudioEffectHelper implements EffectControl, AudioEffect.OnControlStatusChangeListener {

    private static volatile AudioEffectHelper instance;
    private int effectType;
    private EffectControl activeEffect;
    private final EffectControl fallbackEffect;
    /**
     * False until the first applyEffectType; that first call always rebuilds the engine, even if
     * the type is unchanged.
     */
    private boolean initialized;

    private AudioEffectHelper() {
        // effectType is the saved engine type (0 classic effects, 1 DynamicsProcessing).
        effectType = EffectPrefs.getEffectType();
        // Built with no predecessor; the first applyEffectType replaces it.
        activeEffect = AdapterFactory.create(effectType, null);
        activeEffect.setControlStatusListener(this);
        fallbackEffect = new LoudnessEffectController();
        fallbackEffect.setControlStatusListener(this);
    }

    public static AudioEffectHelper getInstance() {
        if (instance == null) {
            synchronized (AudioEffectHelper.class) {
                if (instance == null) {
                    instance = new AudioEffectHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public int getBandLevel(int band) {
        return this.activeEffect.getBandLevel(band);
    }

    @Override
    public int getBandCount() {
        return this.activeEffect.getBandCount();
    }

    @Override
    public void setLoudness(float level) {
        this.fallbackEffect.setLoudness(level);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.fallbackEffect.setEnabled(enabled);
    }

    @Override
    public void onControlStatusChange(AudioEffect effect, boolean controlGranted) {
        if (Logger.debugEnabled)
            Log.d("AudioEffectHelper", "onControlStatusChange: " + controlGranted + "," + effect.getClass().getName());
        PlayerManager manager = PlayerManager.getInstance();
        // Losing control while not playing is ignored; only during playback are effects disabled
        // and released.
        if (!controlGranted && PlaybackController.isPlaying()) {
            manager.setEnabled(false, true);
            manager.releaseEffect();
            EffectColors.resetPreferences();
        }
    }

    @Override
    public int getState() {
        return this.activeEffect.getState();
    }

    /**
     * Clears the singleton so the next getInstance builds a new helper, which rereads the saved
     * effect type.
     */
    public static void resetInstance() {
        instance = null;
    }

    @Override
    public void setBandLevel(int band, int level) {
        this.activeEffect.setBandLevel(band, level);
    }

    @Override
    public void setBypass(boolean bypass) {
        this.activeEffect.setBypass(bypass);
    }

    @Override
    public void setBandLevels(int[] levels) {
        activeEffect.setBandLevels(levels);
    }

    /**
     * Ignores the given listener; the constructor and applyEffectType always register this helper
     * itself.
     */
    @Override
    public void setControlStatusListener(AudioEffect.OnControlStatusChangeListener listener) {
    }

    @Override
    public void setPresetIndex(int index) {
        activeEffect.setPresetIndex(index);
    }

    @Override
    public int getPresetLevel(int index) {
        return activeEffect.getPresetLevel(index);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        activeEffect.setVirtualizerEnabled(enabled);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        activeEffect.setBassBoostEnabled(enabled);
    }

    @Override
    public void setReverbEnabled(boolean enabled) {
        activeEffect.setReverbEnabled(enabled);
    }

    @Override
    public void setStrength(float strength) {
        activeEffect.setStrength(strength);
    }

    @Override
    public void restart() {
        fallbackEffect.restart();
    }

    @Override
    public void setVolume(float range) {
        activeEffect.setVolume(range);
    }

    public int getEffectType() {
        return effectType;
    }

    /**
     * The argument is handled as an effect type: it is compared with effectType, stored there and
     * passed to AdapterFactory.
     */
    public Result applyEffectType(int newAudioSessionId) {
        Result result = new Result();
        result.isFirstInit = !initialized;
        if (result.isFirstInit || this.effectType != newAudioSessionId) {
            this.effectType = newAudioSessionId;
            EffectControl newEffect = AdapterFactory.create(newAudioSessionId, result.isFirstInit ? null : activeEffect);
            // The new engine's getBandCount is used as a bit mask. A freshly built ComposedEffect
            // and every DynamicsOnlyEffect return 31, while a ComposedEffect that reuses a
            // predecessor's parts returns 1.
            result.changedFlags = newEffect.getBandCount();
            if (result.isFirstInit) {
                initialized = true;
            } else {
                //关闭旧效果中由新效果接管的部分
                this.activeEffect.setBassBoostEnabled(false);
                // Each set bit turns off one old piece. With 31, bits 16, 2, 4 and 8 are all set
                // and every branch runs; with 1, only the unconditional bass-boost call above
                // runs.
                if (BitUtil.hasFlag(result.changedFlags, 16))
                    this.activeEffect.setBypass(false);
                if (BitUtil.hasFlag(result.changedFlags, 2))
                    this.activeEffect.setVirtualizerEnabled(false);
                if (BitUtil.hasFlag(result.changedFlags, 4))
                    this.activeEffect.setReverbEnabled(false);
                // Bit 8 acts on the fallback loudness controller, not on the old engine.
                if (BitUtil.hasFlag(result.changedFlags, 8))
                    this.fallbackEffect.setEnabled(false);
            }

            this.activeEffect = newEffect;
            // Registered after the swap so status changes from the new engine reach
            // onControlStatusChange.
            this.activeEffect.setControlStatusListener(this);
        }
        return result;
    }

    /**
     * When the type is unchanged after initialization, both fields keep their defaults, false and
     * 0.
     */
    public static final class Result {
        public boolean isFirstInit;
        public int changedFlags;

        @Override
        public String toString() {
            return "Result{" +
                    "isFirstInit=" + isFirstInit +
                    ", changedFlags=" + changedFlags +
                    '}';
        }
    }
}
