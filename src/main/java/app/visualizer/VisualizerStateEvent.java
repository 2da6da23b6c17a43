/*
 * Carries one enabled flag. It is set by the of factory and read through isEnabled.
 */
package app.visualizer;

public class VisualizerStateEvent
{
  private boolean enabled;

  public static VisualizerStateEvent of(boolean enabled)
  {
    VisualizerStateEvent e = new VisualizerStateEvent();
    e.enabled = enabled;
    return e;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }
}
