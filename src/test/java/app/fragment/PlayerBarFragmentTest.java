/*
 * Drives the player bar end to end. A created equalizer service and a set-up activity receive a
 * music player's metadata broadcast and show its title and artist. Once the music stream reads as
 * active, the bar's toggle sends a pause media key through the AudioManager. FreshState.reset runs
 * first so that the service and activity start from cleared state.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.service.EqualizerService;

import app.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.player.AudioHelper;
import app.window.PlaybackController;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerBarFragmentTest {

    /** A player's track broadcast shows on the bar; once playing, the bar's button sends pause to the player. */
    @Test
    public void trackBroadcastShowsOnTheBarWhosePlayButtonSendsAMediaKey() throws Exception {
        // Cleared before the service and activity are built, so nothing from an earlier test shows
        // on the bar.
        FreshState.reset();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(EqualizerService.class).create();
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // The action is the stock music player's metadata change, and the extras use the keys
        // track and artist.
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("track", "Blue in Green").putExtra("artist", "Miles Davis"));
        // Runs the queued broadcast delivery and the view updates before the text views are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Blue in Green", ((TextView) activity.findViewById(R.id.fragment_player_bar_title)).getText().toString());
        assertEquals("Miles Davis", ((TextView) activity.findViewById(R.id.fragment_player_bar_artist)).getText().toString());

        // the player starts: the play-state poll reads the music stream as active
        shadowOf(AudioHelper.getAudioManager()).setIsMusicActive(true);
        PlaybackController.setPlaying(true);
        // Advancing the main looper by a second gives the play-state poll time to run, so the bar
        // is in its playing state before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.fragment_player_bar_play_toggle).performClick();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // While playing, the toggle sends pause rather than play; only the first dispatched key is
        // checked.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }
}
