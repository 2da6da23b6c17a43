/*
 * Builds a flag value step by step. create returns an event with flags 0. Each withFlag call
 * passes the current flags and the new flag to BitUtil.combineFlags, stores the result and returns
 * this event.
 */
package app.visualizer;

import app.util.BitUtil;

public class EqualizerStateEvent
{
  private int flags;
  private int defaultValue = -1;

  private EqualizerStateEvent()
  {
  }

  public static EqualizerStateEvent create()
  {
    return new EqualizerStateEvent();
  }

  public EqualizerStateEvent withFlag(int flag)
  {
    this.flags = BitUtil.combineFlags(this.flags, flag);
    return this;
  }
}
