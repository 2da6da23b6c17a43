/*
 * Track and text take dark values in place of the base white ones.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_05 (coral white).
 */
public class Theme05Style extends SeekBarRenderer {

    /**
     * The 0 dB line takes textColor at half alpha, so it darkens too.
     */
    public Theme05Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFFE96B18;
        thumbColor = 0xFFE96B18;
        trackColor = 0x1F000000;
        textColor = 0xFF333333;
    }
}
