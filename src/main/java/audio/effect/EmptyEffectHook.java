/*
 * Provides a static apply method with an empty body, so calling it does nothing.
 */
package audio.effect;

public abstract class EmptyEffectHook {

    public static void apply() {
    }
}
