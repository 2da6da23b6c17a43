/*
 * Only the progress and thumb colours change from the base.
 */
package seekbarstyle;

import android.content.Context;

import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarRenderer;

/**
 * Band bar of theme_10 (golden red).
 */
public class Theme10Style extends SeekBarRenderer {

    /**
     * No background is drawn here, and tick marks stay on.
     */
    public Theme10Style(Context context, SeekBar seekBar) {
        super(context, seekBar);
        accentColor = 0xFFE0B800;
        thumbColor = 0xFFE0B800;
        trackColor = 0x33FFFFFF;
        textColor = 0xFFFFFFFF;
    }
}
