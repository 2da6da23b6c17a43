package listener;

/**
 * Listener type taken by SimpleWebView.setOnStackChangedListener; the view calls nothing on it.
 */
public interface OnStackChangedListener {
}
