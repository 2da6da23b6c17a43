/*
 * Carries one float value, set by the of factory and read through getValue.
 */
package app.visualizer;

public class BassEvent
{
  private float value;

  public static BassEvent of(float value)
  {
    BassEvent e = new BassEvent();
    e.value = value;
    return e;
  }

  public float getValue()
  {
    return this.value;
  }
}
