/*
 * Holds three display numbers for one gift placement type: start index, show count and limit.
 * create fills them from the static lookups keyed by the type string, and the setters can change
 * them later. A null or unmatched type gets start index 0, show count 0 and limit 10.
 */
package app.gift3;

public class GiftConfig
{
  private int mStartIndex;
  private int mShowCount;
  private int mLimit;

  private GiftConfig()
  {}

  public static GiftConfig create(String giftType)
  {
    GiftConfig config = new GiftConfig();
    config.mStartIndex = startIndexFor(giftType);
    config.mShowCount = showCountFor(giftType);
    config.mLimit = limitFor(giftType);
    return config;
  }

  public static int showCountFor(String giftType)
  {
    // Only carousel gets 10000; every other type, null included, gets 0.
    return "carousel".equals(giftType) ? 10000 : 0;
  }

  public static int limitFor(String giftType)
  {
    if ("rate".equals(giftType)) {
      return 5;
    }
    if ("popdialog".equals(giftType)) {
      return 2;
    }
    if ("wall".equals(giftType)) {
      return 1000;
    }
    // Fallback for unmatched types, so list, sidebar, interstitial and banner all get 10.
    return 10;
  }

  public static int startIndexFor(String giftType)
  {
    // Only banner starts at 2.
    return "banner".equals(giftType) ? 2 : 0;
  }

  public int getLimit()
  {
    return mLimit;
  }

  public int getShowCount()
  {
    return mShowCount;
  }

  public int getStartIndex()
  {
    return mStartIndex;
  }

  public void setLimit(int limit)
  {
    this.mLimit = limit;
  }

  public void setShowCount(int showCount)
  {
    this.mShowCount = showCount;
  }

  public void setStartIndex(int startIndex)
  {
    this.mStartIndex = startIndex;
  }

  public String toString()
  {
    return "GiftConfig{" + "mStartIndex=" + this.mStartIndex + ", mShowCount=" + this.mShowCount + ", mLimit=" + this.mLimit + '}';
  }
}
