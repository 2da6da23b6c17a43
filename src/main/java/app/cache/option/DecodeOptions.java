/*
 * Holds a map from Option to value, used both to look up decode settings and as a cache Key. get()
 * returns the stored value, or falls back to the option's default. put, remove and putAll change
 * the map, and put and remove return this so calls can be chained. updateDiskCacheKey walks the
 * map by index and lets each option write its value into the digest, so the digest follows the
 * map's entry order. equals and hashCode come from the map.
 */
package app.cache.option;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A map from {@link Option}s to their values; a value not set falls back to the option's default.
 */
public final class DecodeOptions implements Key {
  private final SimpleArrayMap values = new CachedHashCodeArrayMap();

  @SuppressWarnings("unchecked")
  private static void updateKey(Option option, Object value, MessageDigest messageDigest) {
    option.updateDigest(value, messageDigest);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Visits indices 0 to size-1 and passes each option with its stored value to that option's
    // updater. Options that were never put add nothing here, even though get() reports their
    // defaults.
    for (int i = 0; i < values.size(); i++) {
      Option option = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      updateKey(option, value, messageDigest);
    }
  }

  public Object get(Option option) {
    // Uses containsKey rather than a null check, so an explicit put(option, null) makes get return
    // null instead of the default.
    return values.containsKey(option)
        ? values.get(option) : option.getValue();
  }

  public void putAll(DecodeOptions other) {
    values.putAll(other.values);
  }

  /**
   * Removes the given option and any associated value, returning this {@link DecodeOptions} so
   * other methods can be chained.
   *
   * @param option An option identifying the value to be removed.
   */
  public DecodeOptions remove(Option option) {
    values.remove(option);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DecodeOptions) {
      DecodeOptions other = (DecodeOptions) o;
      // Equality follows the map, and Option keys compare by key string, so stored defaults never
      // affect it.
      return values.equals(other.values);
    } else {
      return false;
    }
  }

  /**
   * Puts the given value for the given option, returning this {@link DecodeOptions} so other
   * methods can be chained.
   *
   * @param option The option to set.
   * @param value The value for the option.
   */
  public DecodeOptions put(Option option, Object value) {
    values.put(option, value);
    return this;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
