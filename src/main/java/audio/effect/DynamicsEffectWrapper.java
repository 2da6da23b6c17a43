/*
 * ComposedEffect variant in which a DynamicsProcessingEffect without post effects takes the
 * equalizer role. Band levels, band count, band frequencies and the equalizer switch go to that
 * processor, while bass boost, virtualizer and reverb still use the inherited parts. The
 * getBandCount mask is inherited, so it depends on whether the predecessor was a ComposedEffect.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;

public class DynamicsEffectWrapper extends ComposedEffect {

    private final DynamicsProcessingEffect dynamicsProcessing;

    public DynamicsEffectWrapper(EffectControl oldEffect) {
        super(oldEffect);
        dynamicsProcessing = new DynamicsProcessingEffect(false);
    }

    @Override
    public int getBandLevel(int band) {
        return dynamicsProcessing.getPreBandLevel(band);
    }

    @Override
    public int getState() {
        return dynamicsProcessing.getBandCount();
    }

    @Override
    public void setBandLevel(int band, int level) {
        dynamicsProcessing.setPreBandLevel(band, level);
    }

    @Override
    public void setBandLevels(int[] levels) {
        dynamicsProcessing.setBandLevels(levels);
    }

    @Override
    public void setControlStatusListener(AudioEffect.OnControlStatusChangeListener listener) {
        super.setControlStatusListener(listener);
        // Registers on both the inherited parts and the processor, so losing control of either one
        // reaches the listener.
        dynamicsProcessing.setControlStatusListener(listener);
    }

    @Override
    public int getPresetLevel(int index) {
        return dynamicsProcessing.getBandFrequency(index);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        dynamicsProcessing.setEqualizerEnabled(enabled);
    }
}
