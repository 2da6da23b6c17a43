/*
 * Turns the tick marks off, so drawTicks returns at once. Only Theme04 does this.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_04 (purple black).
 */
public class Theme04Style extends SeekBarRenderer {

    /**
     * Progress and thumb share one colour here.
     */
    public Theme04Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF964DFF;
        thumbColor = 0xFF964DFF;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
        showTicks = false;
    }
}
