/*
 * Wraps the platform DynamicsProcessing.Config.Builder constructor in a static method that passes
 * all nine arguments through unchanged and in the same order.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;

/**
 * Creates DynamicsProcessing.Config.Builder instances.
 */
public abstract class DynamicsConfigFactory {

    public static DynamicsProcessing.Config.Builder createConfigBuilder(
            int variant,
            int channelCount,
            boolean preEqInUse,
            int preEqBandCount,
            boolean mbcInUse,
            int mbcBandCount,
            boolean postEqInUse,
            int postEqBandCount,
            boolean limiterInUse) {

        // It returns a new builder rather than a built Config, so callers can still adjust stages
        // before calling build().
        return new DynamicsProcessing.Config.Builder(
                variant,
                channelCount,
                preEqInUse,
                preEqBandCount,
                mbcInUse,
                mbcBandCount,
                postEqInUse,
                postEqBandCount,
                limiterInUse
        );
    }
}
