/*
 * Holds one gift list, a GiftConfig per placement type, and error, count and page-count values
 * that callers set. The constructor seeds configs for eight types from GiftConfig.create. clear
 * and copyFrom empty both collections. After clear, getConfig returns null for every type until
 * configs are put back. copyFrom then adds the other result's map entries and list items, so both
 * results share the same GiftConfig and GiftEntity objects.
 */
package app.gift3;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ObjectUtil;
import giftutil.GiftUtils;
import image.loader.BitmapLoader;

public class GiftListResult
{
  private final List entities = new ArrayList();
  /**
   * Keyed by placement type string, with GiftConfig values.
   */
  private final Map configs = new HashMap();
  private boolean error;
  private int count;
  private int pageCount;

  public GiftListResult()
  {
    configs.put("wall", GiftConfig.create("wall"));
    configs.put("rate", GiftConfig.create("rate"));
    configs.put("list", GiftConfig.create("list"));
    configs.put("interstitial", GiftConfig.create("interstitial"));
    configs.put("popdialog", GiftConfig.create("popdialog"));
    configs.put("carousel", GiftConfig.create("carousel"));
    configs.put("sidebar", GiftConfig.create("sidebar"));
    configs.put("banner", GiftConfig.create("banner"));
  }

  /**
   * Drops the seeded configs too, not just the entities.
   */
  public void clear()
  {
    configs.clear();
    entities.clear();
  }

  public GiftConfig getConfig(String giftType)
  {
    return (GiftConfig) configs.get(giftType);
  }

  public Map getConfigs()
  {
    return this.configs;
  }

  public List getEntities()
  {
    return this.entities;
  }

  // Hash over title and package name of every entity, in list order.
  public int signature()
  {
    // Starts at 1 and folds each entity with multiplier 31, so order matters: hashes h1, h2 give
    // (31 + h1) * 31 + h2, wrapping on int overflow.
    int sig = 1;
    for (GiftEntity gift : (List<GiftEntity>) this.entities) {
      sig = sig * 31 + (gift.getTitle() + gift.getPackageName()).hashCode();
    }
    return sig;
  }

  public int countPlayable()
  {
    if (this.entities.isEmpty()) {
      return 0;
    }
    int count = 0;
    for (GiftEntity gift : (List<GiftEntity>) this.entities) {
      if (GiftUtils.isPlayable(gift)) {
        ++count;
      }
    }
    return count;
  }

  public boolean isError()
  {
    return this.error;
  }

  public int getCount()
  {
    return this.count;
  }

  public int getPageCount()
  {
    return this.pageCount;
  }

  public void setError(boolean error)
  {
    this.error = error;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public void setPageCount(int pageCount)
  {
    this.pageCount = pageCount;
  }

  public boolean isEmpty()
  {
    return this.entities.isEmpty();
  }

  // Preloads every icon not loaded yet, and at most one poster.
  public void preloadImages()
  {
    int posterCount = 0;
    for (GiftEntity gift : (List<GiftEntity>) this.entities) {
      if (!gift.isIconLoaded()) {
        BitmapLoader.preload(gift.getIconPath());
      }
      // After one poster is queued, later entities still get icon preloads but skip every poster
      // check.
      if (posterCount >= 1) {
        continue;
      }
      if (gift.getPosterPath() == null) {
        continue;
      }
      // Posters already loaded or belonging to installed apps are skipped and do not use up the
      // single poster slot.
      if (gift.isPosterLoaded() || gift.isInstalled()) {
        continue;
      }
      BitmapLoader.preload(gift.getPosterPath());
      ++posterCount;
    }
  }

  /**
   * Clears this result's own collections before copying the other result's entries.
   */
  public void copyFrom(GiftListResult other)
  {
    this.configs.clear();
    this.entities.clear();
    this.configs.putAll(other.configs);
    this.entities.addAll(other.entities);
  }

  public boolean setSelectedForPackage(String packageName, boolean selected)
  {
    for (GiftEntity gift : (List<GiftEntity>) this.entities) {
      // Only the first entity with a matching package name is changed; returns false if none
      // match.
      if (ObjectUtil.equals(packageName, gift.getPackageName())) {
        gift.setSelected(selected);
        return true;
      }
    }
    return false;
  }

  public String toString()
  {
    return "GiftResult{" + "mGiftConfigs=" + this.configs + ", mGiftEntities=" + this.entities + '}';
  }
}
