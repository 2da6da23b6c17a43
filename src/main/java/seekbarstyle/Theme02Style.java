/*
 * Thumb colour differs from the progress colour, as in Theme06 and Theme11; track and text keep
 * the base values.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_02 (cornflower blue).
 */
public class Theme02Style extends SeekBarRenderer {

    /**
     * No background is drawn, since backgroundColor keeps the base value 0.
     */
    public Theme02Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFF4276F3;
        thumbColor = 0xFFFFFFFF;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
    }
}
