/*
 * Wraps the platform Equalizer with five fixed band frequencies. Levels are kept in an array, so
 * they outlast release() and are reapplied when create builds a new Equalizer. Setters store first
 * and forward to the live equalizer only when one exists. The lifecycle methods override
 * AudioEffectBase.
 */
package audio.effect;

import android.media.audiofx.Equalizer;
import android.util.Log;

import app.util.Logger;

import java.util.Arrays;

public class EqualizerEffect extends AudioEffectBase {

    /**
     * Used only for the reported frequencies; levels go to the Equalizer by band index.
     */
    public static final int[] BAND_FREQUENCIES = new int[]{60, 230, 910, 3600, 14000};
    private final int[] bandLevels = new int[BAND_FREQUENCIES.length];
    private Equalizer equalizer;

    @Override
    protected void release() {
        if (equalizer != null) {
            try {
                equalizer.setControlStatusListener(null);
                equalizer.setEnabled(false);
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
            try {
                equalizer.release();
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
            equalizer = null;
        }
    }

    @Override
    protected boolean isCreated() {
        return equalizer != null;
    }


    @Override
    protected void create() {
        try {
            // The first instance is enabled, disabled and released at once; the second is kept,
            // enabled and loaded with the stored levels before the listener is attached.
            equalizer = new Equalizer(Integer.MAX_VALUE, priority);
            equalizer.setEnabled(true);
            equalizer.setEnabled(false);
            equalizer.release();

            equalizer = new Equalizer(Integer.MAX_VALUE, priority);
            equalizer.setEnabled(true);
            // Passing the field itself skips the copy, so this just pushes the stored levels.
            setBandLevels(bandLevels);
            equalizer.setControlStatusListener(controlStatusListener);
        } catch (Exception e) {
            Logger.logError(tag, e);
            release();
        }
    }


    public int getBandFrequency(int band) {
        return BAND_FREQUENCIES[band % BAND_FREQUENCIES.length];
    }

    public int getBandCount() {
        return BAND_FREQUENCIES.length;
    }

    public int getBandLevel(int band) {
        return bandLevels[band % bandLevels.length];
    }

    public void setBandLevel(int band, int level) {
        // Out-of-range bands are ignored; the level is narrowed to short, so values beyond the
        // short range wrap.
        if (band < 0 || band >= bandLevels.length) return;
        bandLevels[band] = level;
        if (equalizer != null) {
            try {
                equalizer.setBandLevel((short) band, (short) level);
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
        }
    }

    public void setBandLevels(int[] levels) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setBandValues :" + Arrays.toString(levels));
        // levels must hold at least five entries; extra entries are not copied.
        if (levels != bandLevels)
            System.arraycopy(levels, 0, bandLevels, 0, bandLevels.length);
        if (equalizer != null) {
            try {
                // Loops over the table's five bands and reads each level through getBandLevel.
                for (short i = 0; i < BAND_FREQUENCIES.length; i++) {
                    equalizer.setBandLevel(i, (short) getBandLevel(i));
                }
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
        }
    }


}
