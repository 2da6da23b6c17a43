/*
 * Track and text take dark values, and the track shares its value with Theme09.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_08 (sienna yellow).
 */
public class Theme08Style extends SeekBarRenderer {

    /**
     * The progress and thumb colours are equal.
     */
    public Theme08Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF974E01;
        thumbColor = 0xFF974E01;
        trackColor = 0x26000000;
        textColor = 0xFF37220D;
    }
}
