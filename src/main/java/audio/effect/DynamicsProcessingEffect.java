/*
 * Drives a platform DynamicsProcessing effect with ten-band pre- and post-equalizers at fixed
 * frequencies. Band levels and enable flags live in fields, so they outlast release(). create()
 * builds the processor from them, and each setter updates its field first and pushes to the live
 * processor only when one exists. The pre-EQ carries the user equalizer; with post effects, post
 * bands 4 and 8 carry the bass-boost and virtualizer gains. Flag changes call updateState,
 * inherited from AudioEffectBase along with tag, priority and controlStatusListener.
 */
package audio.effect;

import android.media.audiofx.DynamicsProcessing;
import android.util.Log;

import app.util.Logger;

import java.util.Arrays;

public class DynamicsProcessingEffect extends AudioEffectBase {
    /**
     * Cutoff frequencies in Hz, one per band for both the pre-EQ and the post-EQ.
     */
    public static final int[] BAND_FREQUENCIES = new int[]{31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    /**
     * Without post effects only the pre-EQ is built, and the bass-boost and virtualizer switches
     * ignore changes.
     */
    private final boolean withPostEffects;

    private DynamicsProcessing dynamics;
    private DynamicsProcessing.Eq inputEq;
    private DynamicsProcessing.Eq outputEq;
    /**
     * Levels are stored in hundredths of the EqBand gain, so 350 is applied as 3.5 dB.
     */
    private final int[] preBandLevels = new int[BAND_FREQUENCIES.length];
    private final int[] postBandLevels = new int[BAND_FREQUENCIES.length];
    private boolean equalizerEnabled, virtualizerEnabled, bassBoostEnabled;

    public DynamicsProcessingEffect(boolean anchorEffects) {
        this.withPostEffects = anchorEffects;
    }

    @Override
    protected void release() {
        // Each step has its own try, so release() is still attempted after disabling fails; a null
        // dynamics makes both calls throw and log, and the field still ends up null.
        try {
            dynamics.setEnabled(false);
            dynamics.setControlStatusListener(null);
        } catch (Exception e) {
            Logger.logError(tag, e);
        }
        try {
            dynamics.release();
        } catch (Exception e) {
            Logger.logError(tag, e);
        }
        dynamics = null;
    }

    @Override
    protected boolean isActive() {
        boolean result;
        // Without post effects only the equalizer flag counts. With them, boost and virtualizer
        // count only if enabled with a stored level above zero; for example, bass boost on with
        // level 0 is inactive.
        if (!withPostEffects) {
            result = equalizerEnabled;
        } else {
            boolean bassBoosterActive = bassBoostEnabled && postBandLevels[4] > 0;
            boolean virtualizerActive = virtualizerEnabled && postBandLevels[8] > 0;
            result = equalizerEnabled || bassBoosterActive || virtualizerActive;
            Logger.log(tag, "isActive: " + result + " mEqualizerEnabled: " + equalizerEnabled + " bassBoosterActive: " + bassBoosterActive + " virtualizerActive: " + virtualizerActive +
                    "\nmPreBandLevels: " + Arrays.toString(preBandLevels) + "\nmPostBandLevels: " + Arrays.toString(postBandLevels));
        }
        return result;
    }


    @Override
    protected boolean isCreated() {
        boolean open = dynamics != null;
        Logger.log(tag, "isOpen: " + open);
        return open;
    }


    @Override
    protected void create() {
        try {
            //效果器配置
            int channelCount = BAND_FREQUENCIES.length;
            NoOpEffectHook.apply();
            DynamicsProcessing.Config.Builder builder = DynamicsConfigFactory.createConfigBuilder(/* variant= */ DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                    /* channelCount= */ 1, /* preEqInUse= */ true, /* preEqBandCount= */ channelCount,
                    /* mbcInUse= */ true, /*mbcBandCount*/ channelCount, /* postEqInUse= */ true, /* postEqBandCount= */ channelCount, /* limiterInUse= */ true);
            if (withPostEffects) {
                IdleEffectHook.apply();
                outputEq = EqFactory.createEq(true, true, channelCount);
                outputEq.setEnabled(true);
                for (int i = 0; i < channelCount; i++) {
                    DynamicsProcessing.EqBand band = outputEq.getBand(i);
                    if (band != null) {
                        band.setEnabled(true);
                        band.setCutoffFrequency(getBandFrequency(i));
                        // Bands 4 and 8 get their stored level only while their feature is on.
                        // Other post bands take postBandLevels[i], which only the two value
                        // setters write (indices 4 and 8), so those bands stay at 0.
                        if ((i != 4 || bassBoostEnabled) && (i != 8 || virtualizerEnabled))
                            band.setGain(postBandLevels[i] / 100f);
                        else
                            band.setGain(0f);
                    }
                }
                builder.setPostEqAllChannelsTo(outputEq);
            }
            //输入
            IdleEffectHook.apply();
            inputEq = EqFactory.createEq(true, true, channelCount);
            inputEq.setEnabled(true);
            for (int i = 0; i < channelCount; i++) {
                DynamicsProcessing.EqBand band = inputEq.getBand(i);
                if (band != null) {
                    band.setEnabled(true);
                    band.setCutoffFrequency(getBandFrequency(i));
                    // With the equalizer off, the pre-EQ is still installed but flat.
                    if (equalizerEnabled)
                        band.setGain((float) preBandLevels[i] / 100f);
                    else
                        band.setGain(0f);
                }
            }
            builder.setPreEqAllChannelsTo(inputEq);
            //启用
            EmptyEffectHook.apply();
            dynamics = DynamicsProcessingFactory.createDynamicsProcessing(Integer.MAX_VALUE, priority, builder.build());
            dynamics.setEnabled(true);
            dynamics.setControlStatusListener(controlStatusListener);
        } catch (Exception e) {
            Logger.logError(tag, e);
            // Release after a failure leaves dynamics null, so isCreated reports false.
            release();
        }
    }

    /**
     * Indexes wrap modulo 10, so band 12 reads 125 Hz; getPreBandLevel wraps the same way, while
     * setPreBandLevel drops out-of-range bands.
     */
    public int getBandFrequency(int band) {
        return BAND_FREQUENCIES[band % BAND_FREQUENCIES.length];
    }

    public int getBandCount() {
        return BAND_FREQUENCIES.length;
    }

    public int getPreBandLevel(int band) {
        return preBandLevels[band % preBandLevels.length];
    }

    public void setPreBandLevel(int band, int level) {
        // The level is stored even while the equalizer is off, and create or setEqualizerEnabled
        // applies it later.
        if (band < 0 || band >= preBandLevels.length) return;
        preBandLevels[band] = level;
        if (equalizerEnabled) {
            try {
                DynamicsProcessing.EqBand eqBand = inputEq.getBand(band);
                if (eqBand != null) {
                    eqBand.setGain(level / 100f);
                    dynamics.setPreEqBandAllChannelsTo(band, eqBand);
                }
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
        }
    }


    public void setBandLevels(int[] levels) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setBandValues 1:" + Arrays.toString(levels));
        // Copies only when given another array, so passing preBandLevels itself just re-applies.
        // levels must hold at least ten entries.
        if (levels != preBandLevels)
            System.arraycopy(levels, 0, preBandLevels, 0, preBandLevels.length);
        try {
            if (dynamics != null && inputEq != null && equalizerEnabled) {
                for (int i = 0; i < preBandLevels.length; i++) {
                    DynamicsProcessing.EqBand eqBand = inputEq.getBand(i);
                    if (eqBand != null)
                        eqBand.setGain(preBandLevels[i] / 100f);
                }
                // All gains are written into inputEq first, then pushed in one call.
                dynamics.setPreEqAllChannelsTo(inputEq);
            }
        } catch (Exception e) {
            Logger.logError(tag, e);
        }
    }

    public void setBassBoostEnabled(boolean enable) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setBassBoostEnabled 1:" + enable + " mBassBoostEnabled: " + bassBoostEnabled);
        // Ignored without post effects or when unchanged, so updateState runs only on a real
        // change.
        if (withPostEffects && bassBoostEnabled != enable) {
            bassBoostEnabled = enable;
            if (dynamics != null && outputEq != null) {
                DynamicsProcessing.EqBand eqBand = null;
                try {
                    eqBand = outputEq.getBand(4);
                    if (eqBand != null) {
                        // Disabling writes gain 0 but keeps postBandLevels[4], so re-enabling
                        // restores the last strength.
                        eqBand.setGain(enable ? postBandLevels[4] / 100f : 0f);
                        dynamics.setPostEqBandAllChannelsTo(4, eqBand);
                    }
                } catch (Exception e) {
                    Logger.logError(tag, e);
                }
            }
            updateState();
        }
    }

    public void setBassBoostValue(float value) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setBassBoostValue 1:" + value);
        // Strength becomes hundredths: 0.4 gives 600, applied as 6.0. It is stored even when
        // disabled or not created, for create and setBassBoostEnabled to apply later.
        int boosterLevel = (int) (value * 1500);
        postBandLevels[4] = boosterLevel;
        if (dynamics != null && outputEq != null && withPostEffects && bassBoostEnabled) {
            if (Logger.debugEnabled)
                Log.e(tag, getClass().getSimpleName() + " setBassBoostValue 2:" + value);
            try {
                DynamicsProcessing.EqBand eqBand = outputEq.getBand(4);
                eqBand.setGain(boosterLevel / 100f);
                dynamics.setPostEqBandAllChannelsTo(4, eqBand);
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
        }
    }

    public void setEqualizerEnabled(boolean enable) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setEqualizerEnabled 1:" + enable + " mEqualizerEnabled: " + equalizerEnabled);
        // Only a change is handled. Enabling pushes every stored level to the live pre-EQ;
        // disabling only clears the flag before updateState.
        if (equalizerEnabled != enable) {
            equalizerEnabled = enable;
            try {
                if (dynamics != null && inputEq != null && enable) {
                    for (int i = 0; i < preBandLevels.length; i++) {
                        DynamicsProcessing.EqBand eqBand = inputEq.getBand(i);
                        if (eqBand != null)
                            eqBand.setGain(preBandLevels[i] / 100f);
                    }
                    dynamics.setPreEqAllChannelsTo(inputEq);
                }
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
            updateState();
        }
    }

    public void setVirtualizerEnabled(boolean enable) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setVirtualizerEnabled 1:" + enable + " mVirtualizerEnabled: " + virtualizerEnabled);
        // Same pattern as setBassBoostEnabled, on post band 8.
        if (withPostEffects && virtualizerEnabled != enable) {
            virtualizerEnabled = enable;
            if (dynamics != null && outputEq != null) {
                DynamicsProcessing.EqBand eqBand = null;
                try {
                    eqBand = outputEq.getBand(8);
                    if (eqBand != null) {
                        eqBand.setGain(enable ? postBandLevels[8] / 100f : 0f);
                        dynamics.setPostEqBandAllChannelsTo(8, eqBand);
                    }
                } catch (Exception e) {
                    Logger.logError(tag, e);
                }
            }
            updateState();
        }
    }

    public void setVirtualizerValue(float value) {
        if (Logger.debugEnabled)
            Log.e(tag, getClass().getSimpleName() + " setVirtualizerValue 1:" + value);
        // Same 1500 scaling as setBassBoostValue, stored in post band 8.
        int level = (int) (value * 1500);
        postBandLevels[8] = level;
        if (dynamics != null && outputEq != null && withPostEffects && virtualizerEnabled) {
            if (Logger.debugEnabled)
                Log.e(tag, getClass().getSimpleName() + " setVirtualizerValue 2:" + value);
            try {
                DynamicsProcessing.EqBand eqBand = outputEq.getBand(8);
                eqBand.setGain(level / 100f);
                dynamics.setPostEqBandAllChannelsTo(8, eqBand);
            } catch (Exception e) {
                Logger.logError(tag, e);
            }
        }
    }

}
