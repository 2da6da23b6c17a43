/*
 * Posted when another play bar style is selected; holds the selected index.
 */
package core.app.main.model.event;

public class PlayBarChangedEvent
{
  private int index;

  public PlayBarChangedEvent(int index)
  {
    this.index = index;
  }

  public int getIndex()
  {
    return index;
  }
}
