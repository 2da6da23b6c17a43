/*
 * Wraps any object as a key. The digest receives the bytes of the object's toString() in the
 * encoding f_2.a, while equality and hash delegate to the wrapped object itself.
 */
package app.signature;

import e2.k_2;

import app.cache.option.f_2;

import java.security.MessageDigest;

/** A {@link f_2} implementation that wraps an arbitrary id/data object. */
public final class ObjectKey implements f_2 {
  private final Object value;

  public ObjectKey(Object object) {
    this.value = k_2.d(object);
  }

  @Override
  public void a(MessageDigest messageDigest) {
    // Two values with the same toString() feed identical bytes to the digest even when equals
    // treats them as different.
    messageDigest.update(value.toString().getBytes(f_2.a));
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
