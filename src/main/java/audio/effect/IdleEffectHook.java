/*
 * Provides a static apply method with an empty body, so calling it does nothing.
 */
package audio.effect;

public abstract class IdleEffectHook {

    public static void apply() {
    }
}
