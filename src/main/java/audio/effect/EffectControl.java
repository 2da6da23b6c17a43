/*
 * Declares the control surface for an effect set: enabling, band levels, presets, bypass, and
 * strength, loudness and volume values, plus a status listener and a restart.
 * LoudnessEffectController implements it.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;

public interface EffectControl {

    int getBandCount();

    void setVirtualizerEnabled(boolean enable);

    void setEnabled(boolean enable);

    int getBandLevel(int band);

    int getState();


    void setBandLevel(int band, int level);

    void setBypass(boolean bypass);

    void setVolume(float values);

    void setBandLevels(int[] values);

    void setBassBoostEnabled(boolean mEnable);

    void setReverbEnabled(boolean enableReverb);

    void setStrength(float values);

    void restart();

    void setLoudness(float values);

    void setControlStatusListener(AudioEffect.OnControlStatusChangeListener l);

    void setPresetIndex(int i);

    int getPresetLevel(int i);
}
