/*
 * Empty abstract class with no members or behavior of its own.
 */
package audio.effect;

public abstract class EffectStubB {
}
