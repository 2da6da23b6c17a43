/*
 * Carries one TrackInfo, given at construction and returned by getPreset.
 */
package app.visualizer;

import app.track.TrackInfo;

public class MusicInfoEvent
{
  private TrackInfo preset;

  public MusicInfoEvent(TrackInfo preset)
  {
    this.preset = preset;
  }

  public TrackInfo getPreset()
  {
    return this.preset;
  }
}
