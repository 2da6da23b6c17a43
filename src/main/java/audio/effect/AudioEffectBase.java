/*
 * Keeps a platform audio effect's lifetime in step with a wanted state: subclasses supply create,
 * release and isCreated, and updateState creates the effect when isActive() is true and releases
 * it when false. setEnabled changes the flag and reruns updateState only on a real change.
 * Subclasses add their own conditions to isActive.
 */
package audio.effect;

import android.media.audiofx.AudioEffect;
import android.util.Log;
import app.util.Logger;

public abstract class AudioEffectBase {

    public final String tag = getClass().getSimpleName();
    /**
     * Subclasses pass this to the effect constructors; it starts at 0.
     */
    protected int priority = 0;

    protected boolean enabled;
    protected AudioEffect.OnControlStatusChangeListener controlStatusListener;

    protected abstract void release();

    protected abstract void create();

    protected abstract boolean isCreated();

    /**
     * Safe to call repeatedly: it acts only when the wanted and actual states differ.
     */
    protected void updateState() {
        if (isActive()) {
            if (!isCreated()) {
                if (Logger.debugEnabled)
                    Log.e(tag, getClass().getSimpleName() + " openEffect---->");
                create();
            }
        } else {
            if (isCreated()) {
                if (Logger.debugEnabled)
                    Log.e(tag, getClass().getSimpleName() + " closeEffect---->");
                release();
            }
        }
    }

    protected boolean isActive() {
        return enabled;
    }


    public final void setEnabled(boolean enable) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setEnable :" + enable + " mEnable: " + enabled);
        if (enabled != enable) {
            enabled = enable;
            updateState();
        }
    }

    /**
     * This only stores the listener; subclasses attach it in create(), so a live effect picks it
     * up only after it is recreated.
     */
    protected void setControlStatusListener(AudioEffect.OnControlStatusChangeListener l) {
        controlStatusListener = l;
    }
}
