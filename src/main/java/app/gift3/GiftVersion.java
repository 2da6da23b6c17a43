/*
 * Mutable settings for one gift version. It holds a name, an interval and a sub-interval, a
 * classify level, a priority, a dialog interval count, a maximum click count and a list of
 * ClassifyInterval entries. Every value is set field by field through setters; there is no
 * constructor logic. Values not set keep the field defaults.
 */
package app.gift3;

import java.util.ArrayList;
import java.util.List;

import adsettings.ClassifyInterval;

public class GiftVersion
{
  private String name;
  private long interval;
  private long subInterval;
  /**
   * Defaults until a setter runs: classify level 3, priority -1, dialog interval count -1, max
   * clicks 3; both intervals start at 0.
   */
  private int classifyLevel = 3;
  private int priority = -1;
  private int giftDialogIntervalCount = -1;
  private int maxClickCount = 3;

  /**
   * addClassifyInterval only appends, so entries keep insertion order and duplicates stay. The
   * getter returns this live list.
   */
  private final List classifyIntervals = new ArrayList();

  public List getClassifyIntervals()
  {
    return this.classifyIntervals;
  }

  public int getPriority()
  {
    return this.priority;
  }

  public long getInterval()
  {
    return this.interval;
  }

  public int getClassifyLevel()
  {
    return this.classifyLevel;
  }

  public long getSubInterval()
  {
    return this.subInterval;
  }

  public String getName()
  {
    return this.name;
  }

  public int getGiftDialogIntervalCount()
  {
    return this.giftDialogIntervalCount;
  }

  public int getMaxClickCount()
  {
    return this.maxClickCount;
  }

  public void setGiftDialogIntervalCount(int count)
  {
    this.giftDialogIntervalCount = count;
  }

  public void setMaxClickCount(int count)
  {
    this.maxClickCount = count;
  }

  public void addClassifyInterval(ClassifyInterval interval)
  {
    this.classifyIntervals.add(interval);
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public void setInterval(long interval)
  {
    this.interval = interval;
  }

  public void setClassifyLevel(int level)
  {
    this.classifyLevel = level;
  }

  public void setSubInterval(long subInterval)
  {
    this.subInterval = subInterval;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String toString()
  {
    // Leaves out the classify level, priority, dialog interval count and maximum click count.
    return "GiftVersion{" + "version='" + this.name + '\'' + ", interval=" + this.interval + ", subInterval=" + this.subInterval
          + ", mClassifyIntervalList=" + this.classifyIntervals + '}';
  }
}
