/*
 * A rounded background is drawn behind the bar, since backgroundColor is non-zero.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_06 (khaki blue).
 */
public class Theme06Style extends SeekBarRenderer {

    /**
     * The thumb takes a different value from the progress colour.
     */
    public Theme06Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFFFFB534;
        thumbColor = 0xFFFFFFFF;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
        backgroundColor = 0x14FFFFFF;
    }
}
