/*
 * Carries one float value. It is set by the of factory and read through getValue.
 */
package app.visualizer;

public class VirtualizerEvent
{
  private float value;

  public static VirtualizerEvent of(float value)
  {
    VirtualizerEvent e = new VirtualizerEvent();
    e.value = value;
    return e;
  }

  public float getValue()
  {
    return this.value;
  }
}
