/*
 * Wraps any object as a key. The digest receives the bytes of the object's toString() in the
 * encoding Key.CHARSET, while equality and hash delegate to the wrapped object itself.
 */
package app.signature;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A {@link Key} implementation that wraps an arbitrary id/data object. */
public final class ObjectKey implements Key {
  private final Object value;

  public ObjectKey(Object object) {
    this.value = Preconditions.checkNotNull(object);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Two values with the same toString() feed identical bytes to the digest even when equals
    // treats them as different.
    messageDigest.update(value.toString().getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" +
            "object=" + value +
            '}';
  }
}
