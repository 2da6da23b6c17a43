package dial;

import com.zenlelor.library.view.rotate.RotateView;

/**
 * Told by a knob (RotateView) when a turn starts or ends and when the turn changes its progress.
 */
public interface HintListener {

    /** pressed is true on touch down and false when the finger lifts. */
    void onTouchStateChanged(RotateView view, boolean pressed);

    /** progress is the knob's new value, 0-100. */
    void onProgressChanged(RotateView view, int progress);
}
