package seekbarcore;

import com.zenlelor.library.view.seekbar.SeekBar;

/**
 * Told by a band SeekBar when a drag starts, when its progress changes and when the drag ends.
 */
public interface SeekBarListener {

    void onStartTrackingTouch(SeekBar seekBar);

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(SeekBar seekBar);
}
