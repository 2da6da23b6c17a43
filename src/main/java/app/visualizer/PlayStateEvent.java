/*
 * Carries one enabled flag, given at construction and read through isEnabled.
 */
package app.visualizer;

public class PlayStateEvent
{
  private boolean enabled;

  public PlayStateEvent(boolean enabled)
  {
    this.enabled = enabled;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }
}
