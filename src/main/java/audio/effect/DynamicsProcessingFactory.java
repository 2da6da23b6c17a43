/*
 * Wraps the platform DynamicsProcessing constructor, passing the priority, audio session and
 * config through and returning a new instance on each call.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;

/**
 * Creates DynamicsProcessing instances.
 */
public abstract class DynamicsProcessingFactory {

    public static DynamicsProcessing createDynamicsProcessing(
            int priority,
            int audioSession,
            DynamicsProcessing.Config config) {

        return new DynamicsProcessing(priority, audioSession, config);
    }
}
