/*
 * EffectControl built from four platform effect wrappers: an equalizer, a bass boost, a
 * virtualizer and a preset reverb. When built from another ComposedEffect, it reuses that one's
 * bass boost, virtualizer and reverb objects and creates only a new equalizer. getBandCount
 * reports the result as a mask: 31 for all new, 1 for reused. Interface calls are routed to parts
 * by a fixed mapping noted per method; loudness, enable and restart calls do nothing.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;

public class ComposedEffect implements EffectControl {
    private final EqualizerEffect equalizerEffect;
    private final BassBoostEffect bassBoostEffect;
    private final VirtualizerEffect virtualizerEffect;
    private final PresetReverbEffect loudnessEffect;
    private final int mode;

    public ComposedEffect(EffectControl oldEffect) {
        int mode0;
        if (oldEffect instanceof ComposedEffect) {
            ComposedEffect composedEffect = (ComposedEffect) oldEffect;
            bassBoostEffect = composedEffect.bassBoostEffect;
            virtualizerEffect = composedEffect.virtualizerEffect;
            loudnessEffect = composedEffect.loudnessEffect;
            mode0 = 1;
        } else {
            bassBoostEffect = new BassBoostEffect();
            virtualizerEffect = new VirtualizerEffect();
            loudnessEffect = new PresetReverbEffect();
            // 31 sets bits 1, 2, 4, 8 and 16, telling AudioEffectHelper to switch off every
            // matching piece of the old engine; 1 sets none of the bits it tests.
            mode0 = 31;
        }
        equalizerEffect = new EqualizerEffect();
        mode = mode0;
    }

    @Override
    public int getBandLevel(int band) {
        return equalizerEffect.getBandLevel(band);
    }

    @Override
    public int getBandCount() {
        // Returns the mask chosen in the constructor, not a number of bands; getState returns the
        // equalizer's band count instead.
        return mode;
    }

    @Override
    public void setLoudness(float level) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public int getState() {
        return equalizerEffect.getBandCount();
    }

    @Override
    public void setBandLevel(int band, int level) {
        equalizerEffect.setBandLevel(band, level);
    }

    @Override
    public void setBypass(boolean bypass) {
        // Toggles the PresetReverbEffect held in loudnessEffect: a bypass of true enables it.
        loudnessEffect.setEnabled(bypass);
    }

    @Override
    public void setBandLevels(int[] levels) {
        equalizerEffect.setBandLevels(levels);
    }

    @Override
    public void setControlStatusListener(AudioEffect.OnControlStatusChangeListener listener) {
        equalizerEffect.setControlStatusListener(listener);
        bassBoostEffect.setControlStatusListener(listener);
        virtualizerEffect.setControlStatusListener(listener);
        loudnessEffect.setControlStatusListener(listener);
    }

    @Override
    public void setPresetIndex(int index) {
        loudnessEffect.setPreset(index);
    }

    @Override
    public int getPresetLevel(int index) {
        // Returns the equalizer band's frequency; for example, index 2 gives 910 with
        // EqualizerEffect's table.
        return equalizerEffect.getBandFrequency(index);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        // Routed to the bass boost part.
        bassBoostEffect.setEnabled(enabled);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        // Routed to the equalizer.
        equalizerEffect.setEnabled(enabled);
    }

    @Override
    public void setReverbEnabled(boolean enabled) {
        // Routed to the virtualizer.
        virtualizerEffect.setEnabled(enabled);
    }

    @Override
    public void setStrength(float strength) {
        bassBoostEffect.setStrength(strength);
    }

    @Override
    public void restart() {

    }

    @Override
    public void setVolume(float range) {
        // Sets the virtualizer's strength.
        virtualizerEffect.setStrength(range);
    }
}
