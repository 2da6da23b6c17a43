package window;

import com.prisario.equalizer.service.EqualizerApplication;

import app.util.ActivityTracker;

/**
 * Runs the playback poll and the overlay-permission watch while a screen of the app is started,
 * and stops them when the last one stops.
 */
public class PlaybackCountListener implements ActivityTracker.OnCountListener {

    @Override
    public void onCount(int count) {
        if (count > 0) {
            EqualizerApplication.registerComponent();
        } else {
            EqualizerApplication.unregisterComponent();
        }
    }
}
