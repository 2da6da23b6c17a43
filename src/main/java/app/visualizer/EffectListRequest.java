/*
 * Wraps the List given at construction; getItems returns that same list.
 */
package app.visualizer;

import java.util.List;

public class EffectListRequest
{
  private List items;

  public EffectListRequest(List items)
  {
    this.items = items;
  }

  public List getItems()
  {
    return this.items;
  }
}
