/*
 * Track matches Theme08, and progress and thumb share one colour.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_09 (blue gray).
 */
public class Theme09Style extends SeekBarRenderer {

    /**
     * The text colour also tints the 0 dB line.
     */
    public Theme09Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF646BFE;
        thumbColor = 0xFF646BFE;
        trackColor = 0x26000000;
        textColor = 0xFF3F4055;
    }
}
