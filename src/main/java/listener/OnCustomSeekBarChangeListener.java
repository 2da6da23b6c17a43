package listener;

/**
 * Listener type taken by CustomSeekBar.setOnCustomSeekBarChangeListener; the bar calls nothing on
 * it.
 */
public interface OnCustomSeekBarChangeListener {
}
