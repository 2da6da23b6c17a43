/*
 * Overrides the base renderer's colours once its constructor has run; the thumb shares the accent
 * colour, and a background colour is set as well.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_13 (aqua green black).
 */
public class Theme13Style extends SeekBarRenderer {

    public Theme13Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF00D2C4;
        thumbColor = 0xFF00D2C4;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
        backgroundColor = 0x14FFFFFF;
    }
}
