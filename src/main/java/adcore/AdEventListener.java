package adcore;

/**
 * Events of one ad: used (consumed by a show), opened, loaded (with the result) and closed.
 */
public interface AdEventListener {
    void onAdUsed();

    void onAdOpened();

    void onAdLoaded(boolean loaded);

    void onAdClosed();
}
