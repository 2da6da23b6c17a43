/*
 * Thumb colour differs from the progress colour, as in Theme02 and Theme06.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_11 (peach black).
 */
public class Theme11Style extends SeekBarRenderer {

    /**
     * Track and text keep the base values.
     */
    public Theme11Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFFD89B7B;
        thumbColor = 0xFFFFFFFF;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
    }
}
