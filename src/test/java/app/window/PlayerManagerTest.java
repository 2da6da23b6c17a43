/*
 * Tests the player manager against the shadowed audio platform. Selecting an effect writes its
 * bands to the live platform Equalizer and to preferences. The equalizer switch creates and
 * releases that Equalizer and survives a new instance, and volume calls reach the music stream
 * while the boost is kept apart. setUp clears the static singletons and the cached AudioManager by
 * reflection and resets the effect helper, then waits for the effect list, so each test starts on
 * a rebuilt manager.
 */
package app.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.prisario.equalizer.entity.Effect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import app.effect.EffectPrefs;
import app.util.ActivityTracker;
import audio.effect.AudioEffectHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    private PlayerManager manager;

    /**
     * Looks up a field declared on the owner's runtime class itself, so an inherited field would
     * not be found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The platform Equalizer the engine holds now, or null while released. */
    private static android.media.audiofx.Equalizer platformEqualizer() throws Exception {
        // Follows the chain activeEffect, then equalizerEffect, then the equalizer field inside
        // it.
        Object active = field(AudioEffectHelper.getInstance(), "activeEffect");
        return (android.media.audiofx.Equalizer) field(field(active, "equalizerEffect"), "equalizer");
    }

    /**
     * Sets a static field on the given class, used to drop singleton state between tests.
     */
    private static void reset(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void setUp() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing both the instance and its initialized flag means getInstance and initialize
        // build a manager for this test instead of reusing an earlier one.
        reset(PlayerManager.class, "instance", null);
        reset(PlayerManager.class, "initialized", false);
        // Dropped so the AudioManager is fetched again from this test's application.
        reset(app.player.AudioHelper.class, "audioManager", null);
        AudioEffectHelper.resetInstance();
        manager = PlayerManager.getInstance();
        manager.initialize();
        // the effect list loads on the I/O pool and lands on the main thread
        for (int i = 0; i < 50 && manager.getEffects().isEmpty(); i++) {
            // Polls up to 50 times, 20 ms apart, about one second in all, so the background load
            // can finish and its main-thread hand-off can run.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void selectingAnEffectAppliesItsBandsAndPersists() throws Exception {
        // Turns the equalizer on so a platform Equalizer exists to inspect.
        manager.setEnabled(true, true);
        List effects = manager.getEffects();
        // Index 5 of the loaded list is the preset used here.
        Effect rock = (Effect) effects.get(5);
        manager.selectEffect(rock);

        android.media.audiofx.Equalizer eq = platformEqualizer();
        // Bands 0 to 4 are compared both in the live Equalizer and in the saved preferences.
        for (short b = 0; b < 5; b++) {
            assertEquals(rock.getBand(b), eq.getBandLevel(b));
            assertEquals(rock.getBand(b), EffectPrefs.getBandLevel(b));
        }
        // The choice is also recorded as the selected kind for the effect's type.
        assertEquals(rock.getKind(), PlaybackState.getSelectedKind(rock.getType()));
    }

    @Test
    public void equalizerSwitchAttachesAndReleasesTheEffectAndSurvivesARestart() throws Exception {
        manager.setEnabled(true, true);
        assertTrue(platformEqualizer() != null);
        manager.setEnabled(false, true);
        // Switching off releases the engine's Equalizer, so the lookup ends in null.
        assertEquals(null, platformEqualizer());

        manager.setEnabled(true, true);
        // Only the instance is cleared, not the initialized flag, so the new manager can only know
        // it is enabled from what setEnabled stored.
        reset(PlayerManager.class, "instance", null);
        assertTrue(PlayerManager.getInstance().isEnabled());
    }

    @Test
    public void boostAndMusicVolumeReachLoudnessAndTheStream() {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The expected stream level is derived from the stream's maximum rather than fixed.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        manager.setMusicVolume(0.6f, 0);
        manager.applyVolume(0.5f, true, 0);
        manager.commitVolume(false, false, false);
        // 0.6 of the maximum, rounded: with a maximum of 15 that would be 9.
        assertEquals(Math.round(max * 0.6f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The boost of 0.5 is held apart from the stream volume.
        assertEquals(0.5f, manager.getEffectVolume(), 0f);

        // Muting is given the current volume to save, and the stream drops to 0.
        manager.muteMusic(manager.getVolume(), 100);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The saved level keeps the pre-mute 0.6, not the muted 0.
        assertEquals(0.6f, manager.getSavedVolume(), 0.01f);
        assertFalse(manager.getSavedVolume() == 0f);
    }
}
