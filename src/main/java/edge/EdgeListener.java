/*
 * Callbacks that the color manager delivers on the main thread.
 */
package edge;

public interface EdgeListener {
    void onEnabledChanged(boolean enabled);

    void onColorsChanged(int[] colors);

    void onReset();

    void onRefresh();

    void onEdgeStop();
}
