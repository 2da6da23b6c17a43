/*
 * Defines a keyed option with a default value, compared and hashed by key alone. Each option can
 * write itself into a MessageDigest through its CacheKeyUpdater, so an options map can add itself
 * to a disk cache key. of() takes a custom updater. keyOnly() and withKeyValue() use a shared
 * updater that does nothing, so those options add nothing to the digest. The key's bytes are
 * encoded on first use and cached for later digest updates.
 */
package app.cache.option;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A keyed option with a default value; options are equal when their keys are equal.
 */
public final class Option {
  /**
   * Shared by every option built through keyOnly or withKeyValue, so those options leave the
   * digest unchanged.
   */
  private static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater() {
    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
      // Does nothing.
    }
  };

  private final String key;

  private final Object value;

  private final CacheKeyUpdater updater;

  /**
   * Filled lazily by getKeyBytes. Two threads may both encode it, but the key is final, so each
   * stores an equal array.
   */
  private volatile byte[] keyBytes;

  /**
   * Creates an Option with the given key, default value and {@link
   * app.cache.option.Option.CacheKeyUpdater}.
   */
  public static Option of(String key, Object value, CacheKeyUpdater cacheKeyUpdater) {
    return new Option(key, value, cacheKeyUpdater);
  }

  /**
   * Returns an empty {@link app.cache.option.Option.CacheKeyUpdater} that does nothing.
   */
  private static CacheKeyUpdater getEmptyUpdater() {
    return EMPTY_UPDATER;
  }

  private Option(String key, Object value, CacheKeyUpdater updater) {
    // The key and updater pass Preconditions checks before they are stored. The value may be null,
    // as keyOnly shows.
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = (CacheKeyUpdater) Preconditions.checkNotNull(updater);
  }

  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      // Key.CHARSET fixes the encoding, so the same key always adds the same bytes to a digest.
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  public static Option keyOnly (String key){
    return new Option(key, null, Option.getEmptyUpdater());
  }

  public static Option withKeyValue (String key, Object value) {
    return new Option(key, value, Option.getEmptyUpdater());
  }

  public Object getValue() {
    return value;
  }


  @Override
  public boolean equals(Object o) {
    // Only the key is compared, not the default or the updater. Two options with the same key and
    // different defaults therefore count as one map entry.
    if (o instanceof Option) {
      Option other = (Option) o;
      return key.equals(other.key);
    }
    return false;
  }

  /**
   * The updater receives the value passed in, not this option's default, so callers supply
   * whatever value is stored for this option.
   */
  public void updateDigest(Object value, MessageDigest digest) {
    updater.update(getKeyBytes(), value, digest);
  }

  @Override
  public int hashCode() {
    // Hashes the key alone, matching equals.
    return key.hashCode();
  }


  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * Updates a {@link MessageDigest} for an option's value.
   */
  public interface CacheKeyUpdater {
    /**
     * Updates the given {@link MessageDigest} for the given value.
     *
     * @param keyBytes The bytes representing the key of the {@link Option}.
     * @param value The value to be used in the calculation.
     * @param messageDigest The messageDigest to update with the new data.
     */
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
  }
}
