package listener;

/**
 * Told the new size of a view whose size changes, such as the banner slot after an ad loads.
 */
public interface OnViewSizeChangeListener {

    void onViewSizeChanged(int width, int height);
}
