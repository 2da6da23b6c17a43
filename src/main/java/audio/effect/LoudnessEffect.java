/*
 * Drives a platform LoudnessEnhancer whose target gain is a float scaled by 4500. The effect
 * exists while it is enabled and the device reports support for the effect type. setGain rechecks
 * that condition and pushes the gain to a live instance. restart rebuilds the enhancer so it picks
 * up the current gain and listener.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;
import app.util.Logger;
import app.window.EffectSupport;

public class LoudnessEffect extends AudioEffectBase {

    /**
     * This is evaluated once, when the class is initialised, so later changes in support are not
     * seen.
     */
    public static final boolean loudnessSupported = EffectSupport.isSupported(AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER);

    private LoudnessEnhancer enhancer;
    /**
     * Target gain in millibels, as LoudnessEnhancer.setTargetGain expects.
     */
    private short targetGain;


    @Override
    protected void release() {
        try {
            enhancer.setControlStatusListener(null);
            enhancer.setEnabled(false);
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        try {
            enhancer.release();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        enhancer = null;
    }

    @Override
    protected boolean isActive() {
        // Unlike the strength-based effects, a gain of 0 keeps the enhancer created.
        return super.isActive() && loudnessSupported;
    }

    @Override
    protected boolean isCreated() {
        return enhancer != null;
    }

    @Override
    protected void create() {
        try {
            // A throwaway instance is created and released before the real one.
            enhancer = new LoudnessEnhancer(priority);
            enhancer.setEnabled(true);
            enhancer.setEnabled(false);
            enhancer.release();

            // The single constructor argument is the audio session, so the priority field is used
            // as the session here.
            enhancer = new LoudnessEnhancer(priority);
            enhancer.setEnabled(true);
            enhancer.setTargetGain(targetGain);
            enhancer.setControlStatusListener(controlStatusListener);
        } catch (Exception e) {
            Logger.error(tag, e);
            // This clears the field so isCreated() is false and a later updateState can try again.
            release();
        }
    }

    /**
     * Recreation is the only way a listener stored after creation gets attached. Nothing happens
     * while the effect is inactive.
     */
    public void restart() {
        if (isActive()) {
            release();
            create();
        }
    }

    public void setGain(float value) {
        // An input of 1.0 gives 4500 mB (45 dB) and 0.5 gives 2250; inputs below about 0.00022
        // truncate to 0.
        targetGain = (short) (value * 4500.0F);
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setValue1 :" + targetGain);
        // This runs first, so a newly created enhancer already has the gain; when the effect is
        // inactive the field stays null and only the stored value changes.
        updateState();
        if (enhancer != null) {
            try {
                if (Logger.debugEnabled)
                    Log.e(tag, getClass().getSimpleName() + " setValue2 :" + targetGain);
                enhancer.setTargetGain(targetGain);
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }
    }

}
