/*
 * Holds a float minimum, a float maximum and an int step count, filled by the of factory. Values
 * are stored as given, with no range or ordering check.
 */
package app.visualizer;

public class RangeSetting
{
  private float min;
  private float max;
  private int steps;

  public static RangeSetting of(float min, float max, int steps)
  {
    RangeSetting setting = new RangeSetting();
    setting.min = min;
    setting.max = max;
    setting.steps = steps;
    return setting;
  }

  public float getMax()
  {
    return this.max;
  }

  public int getSteps()
  {
    return this.steps;
  }

  public float getMin()
  {
    return this.min;
  }
}
