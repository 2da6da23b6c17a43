/*
 * Overrides the base renderer's colours once its constructor has run; here the thumb gets its own
 * colour instead of the accent colour.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_14 (blue black).
 */
public class Theme14Style extends SeekBarRenderer {

    public Theme14Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF127CDE;
        thumbColor = 0xFFFFFFFF;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
    }
}
