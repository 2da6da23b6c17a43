package app.window;

import android.media.audiofx.AudioEffect;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device support of the platform audio effects, and request codes for the PendingIntents.
 */
public abstract class EffectSupport {

    private static final AtomicInteger requestCode = new AtomicInteger();

    /**
     * True when the device lists an effect of the given type (AudioEffect.EFFECT_TYPE_*).
     */
    public static boolean isSupported(UUID type) {
        AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
        if (descriptors != null) {
            for (AudioEffect.Descriptor descriptor : descriptors) {
                if (type.equals(descriptor.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new request code on each call, so that PendingIntents with different extras do not
     * replace one another.
     */
    public static int nextRequestCode() {
        return requestCode.incrementAndGet();
    }
}
