/*
 * Background, track and text match Theme06. Here the thumb shares the progress colour.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_07 (gold aquamarine).
 */
public class Theme07Style extends SeekBarRenderer {

    /**
     * The background is drawn because backgroundColor is non-zero.
     */
    public Theme07Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFFFFB534;
        thumbColor = 0xFFFFB534;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
        backgroundColor = 0x14FFFFFF;
    }
}
