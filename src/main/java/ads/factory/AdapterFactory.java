/*
 * Picks an effect-control implementation for a mode and the device's API level. Mode 1 gets
 * DynamicsOnlyEffect on API 34 and later, and a DynamicsEffectWrapper around the given control on
 * API 29 to 33. Every other case wraps the control in ComposedEffect.
 */
package ads.factory;

import android.os.Build;

import audio.effect.ComposedEffect;
import audio.effect.DynamicsEffectWrapper;
import audio.effect.DynamicsOnlyEffect;
import audio.effect.EffectControl;

public abstract class AdapterFactory {

    public static EffectControl create(int mode, EffectControl effectControl) {
        if (mode == 1) {
            if (isAndroid14OrLater()) {
                return new DynamicsOnlyEffect();
            } else if (Build.VERSION.SDK_INT >= 29) {
                return new DynamicsEffectWrapper(effectControl);
            }
        }
        return new ComposedEffect(effectControl);
    }

    public static boolean isModeSupported(int mode) {
        if (mode == 0) {
            return true;
        }
        if (mode == 1) {
            return Build.VERSION.SDK_INT >= 29;
        }
        return false;
    }

    public static boolean isAndroid14OrLater() {
        return Build.VERSION.SDK_INT >= 34;
    }
}
