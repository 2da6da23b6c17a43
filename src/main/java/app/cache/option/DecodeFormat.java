package app.cache.option;

/**
 * Preferred bitmap configuration for decoding.
 */
public enum DecodeFormat {

  /**
   * Prefer ARGB_8888 bitmaps.
   */
  PREFER_ARGB_8888,


  /**
   * Prefer RGB_565 bitmaps.
   */
  PREFER_RGB_565;

  /**
   * The default format, {@link #PREFER_ARGB_8888}.
   */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
