/*
 * Exposes a LoudnessEffect through the EffectControl interface. Enabling, restart, loudness and
 * the status listener are forwarded to the effect. Every other method is empty or returns 0, so
 * band, preset, bypass, volume and other effect calls have no result.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;

public class LoudnessEffectController implements EffectControl {

    /**
     * Each controller owns its own enhancer wrapper, created with the controller.
     */
    private final LoudnessEffect loudness = new LoudnessEffect();

    @Override
    public int getBandCount() {
        // This reports no equaliser bands, so band-indexed callers get nothing to iterate.
        return 0;
    }

    @Override
    public void setVirtualizerEnabled(boolean enable) {

    }

    @Override
    public void setEnabled(boolean enable) {
        // Goes through setEnabled, so enabling again while already enabled is a no-op.
        loudness.setEnabled(enable);
    }

    @Override
    public int getBandLevel(int band) {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void setBandLevel(int band, int level) {

    }

    @Override
    public void setBypass(boolean bypass) {

    }

    @Override
    public void setVolume(float values) {

    }

    @Override
    public void setBandLevels(int[] values) {

    }

    @Override
    public void setBassBoostEnabled(boolean mEnable) {

    }

    @Override
    public void setReverbEnabled(boolean enableReverb) {

    }

    @Override
    public void setStrength(float values) {

    }

    @Override
    public void restart() {
        // This rebuilds the enhancer only while it is enabled and supported.
        loudness.restart();
    }

    @Override
    public void setLoudness(float values) {
        // The float is scaled by 4500 into millibels inside setGain, which also creates or
        // releases the enhancer as needed.
        loudness.setGain(values);
    }

    @Override
    public void setControlStatusListener(AudioEffect.OnControlStatusChangeListener l) {
        // The listener is stored and attached when the enhancer is next created, for example by
        // restart().
        loudness.setControlStatusListener(l);
    }

    @Override
    public void setPresetIndex(int i) {

    }

    @Override
    public int getPresetLevel(int i) {
        return 0;
    }
}
