/*
 * A volume change: the volume, the applied (boosted) progress, both as fractions from 0 to 1,
 * and the source code of the control that made it, so that control can skip its own change.
 */
package app.audio.event;

public class VolumeEvent
{
  private float volume;
  private float progress;
  private int source;

  public static VolumeEvent create(float volume, float progress, int source)
  {
    VolumeEvent e = new VolumeEvent();
    e.volume = volume;
    e.progress = progress;
    e.source = source;
    return e;
  }

  public float getVolume()
  {
    return this.volume;
  }

  public float getProgress()
  {
    return this.progress;
  }

  public int getSource()
  {
    return this.source;
  }
}
