package app.effect;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.ActivityTracker;

import audio.effect.DynamicsProcessingEffect;
import audio.effect.EqualizerEffect;

/**
 * Saved equalizer settings: the effect type (0: five-band Equalizer, 1: ten-band
 * DynamicsProcessing) and the current band levels in millibels, with the slider mapping.
 */
public abstract class EffectPrefs {

    /**
     * Band levels run from -1500 to 1500 millibels (±15 dB).
     */
    public static final int MAX_LEVEL = 1500;

    private static SharedPreferences prefs() {
        return ActivityTracker.getInstance().getApplication()
                .getSharedPreferences("effect_prefs", Context.MODE_PRIVATE);
    }

    public static int getEffectType() {
        return prefs().getInt("effect_type", 0);
    }

    public static void setEffectType(int type) {
        prefs().edit().putInt("effect_type", type).apply();
    }

    /**
     * The number of bands of the saved type: 10 for type 1, otherwise 5.
     */
    public static int getType() {
        return getEffectType() == 1 ? DynamicsProcessingEffect.BAND_FREQUENCIES.length
                : EqualizerEffect.BAND_FREQUENCIES.length;
    }

    public static int getBandLevel(int band) {
        return prefs().getInt("band_" + band, 0);
    }

    public static void saveBand(int band, int level) {
        prefs().edit().putInt("band_" + band, level).apply();
    }

    public static void saveBands(int[] levels) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < levels.length; i++) {
            editor.putInt("band_" + i, levels[i]);
        }
        editor.apply();
    }

    /**
     * -1500 mB gives 0, 0 gives 0.5 and 1500 gives 1; levels outside the range are clamped.
     */
    public static float levelToRatio(int level) {
        int clamped = Math.max(-MAX_LEVEL, Math.min(MAX_LEVEL, level));
        return (clamped + MAX_LEVEL) / (2f * MAX_LEVEL);
    }

    public static int toBandLevel(float ratio) {
        float clamped = Math.max(0f, Math.min(1f, ratio));
        return Math.round(clamped * 2 * MAX_LEVEL) - MAX_LEVEL;
    }

    /**
     * The centre frequency of a band of the saved type, e.g. "60Hz" or "3.6kHz".
     */
    public static String getBandName(int band) {
        int[] frequencies = getEffectType() == 1 ? DynamicsProcessingEffect.BAND_FREQUENCIES
                : EqualizerEffect.BAND_FREQUENCIES;
        int hz = frequencies[band % frequencies.length];
        if (hz < 1000) {
            return hz + "Hz";
        }
        String khz = hz % 1000 == 0 ? String.valueOf(hz / 1000) : String.valueOf(hz / 1000f);
        return khz + "kHz";
    }
}
