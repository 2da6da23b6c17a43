package advert;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.request.AdmobIdGroup;

import adcore.AdWrapper;

/**
 * A native ad (types 4 and 8). It is shown by binding it to a container: load() then puts the
 * loaded ad into that container.
 */
public class NativeAdWrapper extends AdWrapper {

    private NativeAdsContainer container;

    public NativeAdWrapper(Context context, AdmobIdGroup group, Object ad) {
        super(context, group, ad);
    }

    public void bindContainer(NativeAdsContainer container) {
        this.container = container;
    }

    @Override
    public void load() {
        if (container != null && getState() == STATE_LOADED) {
            container.setNativeAd(ad);
            notifyOpened();
        } else {
            super.load();
        }
    }

    /** The SDK stand-in has no native ad source: nothing is polled. */
    @Override
    protected Object pollAd() {
        return null;
    }

    /** A native ad is shown through its container, not over an activity. */
    @Override
    protected void showAd(Activity activity) {
    }
}
