package listener;

/**
 * Listener type taken by SimpleWebView.setOnWebLongClickListener; the view calls nothing on it.
 */
public interface OnWebLongClickListener {
}
