/*
 * Carries one boolean flag, given at construction and read through getFlag.
 */
package app.visualizer;

public class FloatingWindowEvent
{
  private boolean flag;

  public FloatingWindowEvent(boolean flag)
  {
    this.flag = flag;
  }

  public boolean getFlag()
  {
    return this.flag;
  }
}
