package app.cache.option;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * Converts a source into a {@link Resource}.
 */
public interface ResourceDecoder {

  /**
   * Checks the given source with the given options.
   *
   * @param source The data the resource will be decoded from.
   * @param options The options to adjust how the source data is decoded.
   */
  boolean encode(Object source, DecodeOptions options) throws IOException;

  /**
   * Returns a {@link Resource} decoded from the given source with the given dimensions.

   * @param source The data the resource will be decoded from.
   * @param width The width of the resource in pixels.
   * @param height The height of the resource in pixels
   * @param options The options to adjust how the source data is decoded.
   */
  Resource decode(
          Object source, int width, int height, DecodeOptions options)
          throws IOException;
}
