/*
 * Wraps the DynamicsProcessing.Eq constructor, passing the in-use flag, enabled flag and band
 * count through and returning a new instance.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;

/**
 * Creates DynamicsProcessing.Eq instances.
 */
public abstract class EqFactory {

    public static DynamicsProcessing.Eq createEq(
            boolean inUse,
            boolean enabled,
            int bandCount) {

        return new DynamicsProcessing.Eq(inUse, enabled, bandCount);
    }
}
