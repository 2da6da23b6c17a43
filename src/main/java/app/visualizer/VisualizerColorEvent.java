/*
 * Turns a byte FFT array into scaled magnitudes and three band levels. Both arrays are handed to
 * callers directly. A null input, or one shorter than 4 bytes, sets magnitudes to null.
 */
package app.visualizer;

public class VisualizerColorEvent
{
  private float[] magnitudes;
  private final float[] bands = new float[3];

  // Scaled so the largest possible byte pair (-128, -128) maps to about 1.
  private float magnitude(byte x, byte y)
  {
    return (float) Math.sqrt(x * x + y * y) / 181.02F;
  }

  public synchronized float[] getMagnitudes()
  {
    return this.magnitudes;
  }

  public float[] getBands()
  {
    return this.bands;
  }

  public synchronized void updateFromFft(byte[] fft)
  {
    if (fft != null && fft.length >= 4)
    {
      int n = fft.length / 2 + 1;
      // The array is reallocated only when its size changes, so an array returned earlier may be
      // overwritten in place.
      if (this.magnitudes == null || this.magnitudes.length != n)
      {
        this.magnitudes = new float[n];
      }
      // Scales the first byte by itself and clamps negatives to 0, so 64 gives 0.5.
      this.magnitudes[0] = Math.max(0.0F, fft[0] / 128.0F);

      for (int i = 1; i < fft.length / 2; ++i)
      {
        this.magnitudes[i] = magnitude(fft[(2 * i)], fft[(2 * i + 1)]);
      }

      for (int j = 0; j < this.bands.length; ++j)
      {
        // Bands come from entries 3 to 5, scaled by 1.2 and capped at 1: 0.5 becomes 0.6, while
        // 0.9 is capped at 1.
        this.bands[j] = Math.min(1.0F, this.magnitudes[(j + 3)] * 1.2F);
      }
    }
    else
    {
      this.magnitudes = null;
    }
  }
}
