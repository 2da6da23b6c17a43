/*
 * Drives a platform Virtualizer whose strength is a float scaled by 1000. The effect exists only
 * while it is enabled and the scaled strength is positive. setStrength rechecks that condition and
 * pushes the new value to a live instance.
 */
package audio.effect;

import android.media.audiofx.Virtualizer;
import android.util.Log;
import app.util.Logger;

public class VirtualizerEffect extends AudioEffectBase {

    private Virtualizer virtualizer;
    private short strength;


    @Override
    protected void release() {
        // Each step has its own try, so a failure here still lets release and the null reset run.
        try {
            virtualizer.setControlStatusListener(null);
            virtualizer.setEnabled(false);
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        try {
            virtualizer.release();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        virtualizer = null;
    }

    @Override
    protected boolean isActive() {
        // A strength of 0 or below releases the effect even while it is enabled.
        return super.isActive() && strength > 0;
    }

    @Override
    protected boolean isCreated() {
        return virtualizer != null;
    }

    @Override
    protected void create() {
        try {
            // A throwaway instance is created and released before the real one.
            virtualizer = new Virtualizer(Integer.MAX_VALUE, priority);
            virtualizer.setEnabled(true);
            virtualizer.setEnabled(false);
            virtualizer.release();

            // The platform argument order is (priority, audioSession), so Integer.MAX_VALUE is the
            // priority and the priority field is the session.
            virtualizer = new Virtualizer(Integer.MAX_VALUE, priority);
            virtualizer.setEnabled(true);
            virtualizer.setStrength(strength);
            virtualizer.setControlStatusListener(controlStatusListener);
        } catch (Exception e) {
            Logger.error(tag, e);
            // This clears the field so isCreated() is false and a later updateState can try again.
            release();
        }
    }

    public void setStrength(float value) {
        // An input of 0.5 gives 500 and 1.0 gives 1000, the top of the platform range; inputs
        // below 0.001 truncate to 0.
        strength = (short) (value * 1000);
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setValue1 :" + strength);
        // This runs first, so a newly created instance already has the strength; a drop to 0
        // releases it and the null check skips the call.
        updateState();
        if (virtualizer != null) {
            try {
                if (Logger.debugEnabled)
                    Log.e(tag, getClass().getSimpleName() + " setValue2 :" + strength);
                virtualizer.setStrength(strength);
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }
    }

}
