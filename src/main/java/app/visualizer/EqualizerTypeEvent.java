/*
 * Holds one int value given at construction.
 */
package app.visualizer;

public class EqualizerTypeEvent
{
  private int value;

  public EqualizerTypeEvent(int value)
  {
    this.value = value;
  }
}
