/*
 * Sets this theme's colours on the base renderer once its constructor has run; the thumb shares
 * the accent colour and tick marks are turned off.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_12 (light green black).
 */
public class Theme12Style extends SeekBarRenderer {

    public Theme12Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF73CB00;
        thumbColor = 0xFF73CB00;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
        showTicks = false;
    }
}
