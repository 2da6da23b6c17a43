/*
 * Declares an abstract class with no members, so it holds no state.
 */
package audio.effect;

public abstract class EffectStub {
}
