/*
 * Supplies a shared singleton signature whose digest step adds nothing, for callers that need a
 * key contributing no bytes.
 */
package app.signature;

import app.cache.option.f_2;

import java.security.MessageDigest;

/** A {@link f_2} that adds no data to the digest. */
public final class EmptySignature implements f_2 {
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
  public void a(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
