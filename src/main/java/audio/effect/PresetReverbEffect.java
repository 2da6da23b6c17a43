/*
 * Drives a platform PresetReverb selected by a preset number. The effect exists only while it is
 * enabled and the preset is not PRESET_NONE. setPreset rechecks that condition and applies the
 * preset to a live instance. Each isActive check is logged with the current preset.
 */
package audio.effect;

import android.media.audiofx.PresetReverb;
import android.util.Log;
import app.util.Logger;

public class PresetReverbEffect extends AudioEffectBase {

    private PresetReverb presetReverb;
    /**
     * Holds a PresetReverb preset constant; the default 0 equals PRESET_NONE, so nothing is
     * created until a preset is set.
     */
    private short preset;

    @Override
    protected void release() {
        try {
            presetReverb.setControlStatusListener(null);
            presetReverb.setEnabled(false);
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        try {
            presetReverb.release();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        presetReverb = null;
    }

    @Override
    protected boolean isActive() {
        boolean r = super.isActive() && preset != PresetReverb.PRESET_NONE;
        // This logs on every call, including each one made from updateState.
        Logger.log("SystemReverb", "[isActive] isActive: " + r + " value: " + preset);
        return r;
    }


    @Override
    protected boolean isCreated() {
        return presetReverb != null;
    }

    @Override
    protected void create() {
        try {
            // A throwaway instance is created and released before the real one.
            presetReverb = new PresetReverb(Integer.MAX_VALUE, priority);
            presetReverb.setEnabled(true);
            presetReverb.setEnabled(false);
            presetReverb.release();

            // The platform argument order is (priority, audioSession), so Integer.MAX_VALUE is the
            // priority and the priority field is the session.
            presetReverb = new PresetReverb(Integer.MAX_VALUE, priority);
            presetReverb.setEnabled(true);
            presetReverb.setPreset(preset);
            presetReverb.setControlStatusListener(controlStatusListener);
        } catch (Exception e) {
            Logger.error(tag, e);
            // This clears the field so isCreated() is false and a later updateState can try again.
            release();
        }
    }

    public void setPreset(int value) {
        // The value is narrowed to short to match PresetReverb.setPreset.
        this.preset = (short) value;
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setValue :" + this.preset);
        // This runs first, so a newly created instance already has the preset; choosing
        // PRESET_NONE releases it and the null check skips the call.
        updateState();
        if (presetReverb != null) {
            try {
                presetReverb.setPreset(preset);
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }
    }
}
