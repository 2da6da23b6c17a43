/*
 * Drives a platform BassBoost whose strength is a float scaled by 1000. The effect exists only
 * while it is enabled and the scaled strength is positive. setStrength rechecks that condition and
 * pushes the new value to a live instance.
 */
package audio.effect;

import android.media.audiofx.BassBoost;
import android.util.Log;
import app.util.Logger;

public class BassBoostEffect extends AudioEffectBase {

    private BassBoost bassBoost;
    private short strength;

    @Override
    protected void release() {
        // Each step has its own try, so a failure here (including a null field after a failed
        // create) still lets release and the null reset run.
        try {
            bassBoost.setControlStatusListener(null);
            bassBoost.setEnabled(false);
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        try {
            bassBoost.release();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        bassBoost = null;
    }

    @Override
    protected boolean isActive() {
        // A strength of 0 or below releases the effect even while it is enabled.
        return super.isActive() && strength > 0;
    }

    @Override
    protected boolean isCreated() {
        return bassBoost != null;
    }

    @Override
    protected void create() {
        try {
            // A throwaway instance is created and released before the real one.
            bassBoost = new BassBoost(Integer.MAX_VALUE, priority);
            bassBoost.setEnabled(true);
            bassBoost.setEnabled(false);
            bassBoost.release();

            // The platform argument order is (priority, audioSession), so Integer.MAX_VALUE is the
            // priority and the priority field is the session.
            bassBoost = new BassBoost(Integer.MAX_VALUE, priority);
            bassBoost.setEnabled(true);
            bassBoost.setStrength(strength);
            bassBoost.setControlStatusListener(controlStatusListener);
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
        // This runs first, so a newly created instance already has the strength; if the strength
        // fell to 0, the instance is released and the null check skips the call.
        updateState();
        if (bassBoost != null) {
            try {
                if (Logger.debugEnabled)
                    Log.e(tag, getClass().getSimpleName() + " setValue2 :" + strength);
                bassBoost.setStrength(strength);
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }
    }
}
