package app.cache.option;

import com.bumptech.glide.load.Encoder;

/**
 * A {@link FileEncoder} that also supplies an {@link Encoder} for given options.
 */
public interface FileEncoderProvider extends FileEncoder {

  /**
   * Returns the {@link Encoder} for the given options.
   *
   * @param options The options to adjust this encoder's behavior.
   */
  Encoder getEncoder(DecodeOptions options);
}
