package selector;

import android.view.View;

/**
 * Shows an item of a VibrationSelector as selected or not.
 */
public interface VibrationStateProvider {

    void setSelected(View view, boolean selected);
}
