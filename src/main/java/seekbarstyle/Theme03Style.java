/*
 * Only the progress and thumb colours differ from the base. They share one value, also used by
 * Theme06's progress and by Theme07.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_03 (yellow red).
 */
public class Theme03Style extends SeekBarRenderer {

    public Theme03Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFFFFB534;
        thumbColor = 0xFFFFB534;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
    }
}
