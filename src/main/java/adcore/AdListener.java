package adcore;

/**
 * An AdEventListener with empty steps; a load result is passed on to onLoadFinished.
 */
public abstract class AdListener implements AdEventListener {

    @Override
    public void onAdUsed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded(boolean loaded) {
        onLoadFinished(loaded);
    }

    @Override
    public void onAdClosed() {
    }

    public void onLoadFinished(boolean succ) {
    }
}
