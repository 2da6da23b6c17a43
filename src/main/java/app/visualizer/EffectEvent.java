/*
 * Carries an Effect with selected, locked and enabled flags and an index. All five values are
 * filled only by the of factory.
 */
package app.visualizer;

import com.prisario.equalizer.entity.Effect;

public class EffectEvent
{
  private Effect effect;
  private boolean selected;
  private boolean locked;
  private int index;
  private boolean enabled;

  /**
   * Takes enabled before index, so call sites must keep that argument order. Index is stored but
   * has no getter.
   */
  public static EffectEvent of(Effect effect, boolean selected, boolean locked, boolean enabled, int index)
  {
    EffectEvent event = new EffectEvent();
    event.effect = effect;
    event.selected = selected;
    event.locked = locked;
    event.enabled = enabled;
    event.index = index;
    return event;
  }

  public boolean isSelected()
  {
    return this.selected;
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  public Effect getEffect()
  {
    return this.effect;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }
}
