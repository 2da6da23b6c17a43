/*
 * Tests effect engines built by AdapterFactory. The classic engine keeps band levels that are set
 * before its Equalizer exists, applies them when the equalizer is switched on, forwards later band
 * changes to it, and releases it when switched off. getBandCount gives a different value for a
 * first engine than for one built from an earlier engine, and mode 1 returns a DynamicsOnlyEffect.
 */
package audio.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import ads.factory.AdapterFactory;

@RunWith(RobolectricTestRunner.class)
public class ComposedEffectTest {

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The platform Equalizer that the engine holds now (null while released). */
    private static Equalizer platformEqualizer(EffectControl effect) throws Exception {
        // Reaches the engine's equalizerEffect and then its equalizer field, which is null
        // whenever no platform Equalizer is held.
        return (Equalizer) field(field(effect, "equalizerEffect"), "equalizer");
    }

    @Test
    public void equalizerSwitchAttachesTheStoredBandLevelsAndReleases() throws Exception {
        // Mode 0 with no earlier engine, so nothing is shared.
        EffectControl effect = AdapterFactory.create(0, null);
        effect.setBandLevels(new int[]{300, -200, 0, 500, 1500});
        // Levels can be set while no platform Equalizer exists yet.
        assertNull(platformEqualizer(effect));
        // the shifted name: setBassBoostEnabled switches the equalizer
        effect.setBassBoostEnabled(true);
        Equalizer equalizer = platformEqualizer(effect);
        // The stored first and last levels, 300 and 1500, are applied as soon as the Equalizer is
        // created.
        assertEquals(300, equalizer.getBandLevel((short) 0));
        assertEquals(1500, equalizer.getBandLevel((short) 4));

        // Once attached, a single band change goes straight to the live Equalizer.
        effect.setBandLevel(1, 700);
        assertEquals(700, equalizer.getBandLevel((short) 1));

        // Switching off drops the Equalizer again.
        effect.setBassBoostEnabled(false);
        assertNull(platformEqualizer(effect));
    }

    @Test
    public void aNewEngineReportsWhichPartsItRebuilt() {
        EffectControl first = AdapterFactory.create(0, null);
        // A first engine built from nothing returns 31; compare this with the shared case below.
        assertEquals(31, first.getBandCount());
        // a second classic engine shares bass, virtualizer and reverb: only the equalizer is new
        assertEquals(1, AdapterFactory.create(0, first).getBandCount());
        // mode 1 on API 34+ runs everything through DynamicsProcessing
        assertTrue(AdapterFactory.create(1, first) instanceof DynamicsOnlyEffect);
    }
}
