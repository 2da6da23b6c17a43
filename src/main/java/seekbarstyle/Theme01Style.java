/*
 * All four colours match SeekBarRenderer's defaults, so this bar draws exactly like the base
 * renderer, with ticks and no background.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_01 (green black).
 */
public class Theme01Style extends SeekBarRenderer {

    /**
     * The disabled colour is not set and keeps the base value, as in every theme.
     */
    public Theme01Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF00D21E;
        thumbColor = 0xFF00D21E;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
    }
}
