/*
 * Supplies a shared singleton signature whose digest step adds nothing, for callers that need a
 * key contributing no bytes.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** A {@link Key} that adds no data to the digest. */
public final class EmptySignature implements Key {
  /**
   * There is no equals override, so equality is identity; with a private constructor, every
   * instance is this one.
   */
  private static final EmptySignature EMPTY = new EmptySignature();

  private EmptySignature() { }

  /** Returns an instance of {@link EmptySignature}. */
  public static EmptySignature getInstance() {
    return EMPTY;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
