package adcore;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import advert.NativeAdWrapper;

/**
 * One ad of a named group and its load state. The ad object comes from the SDK's preload buffer,
 * either handed in at creation or polled by load(); without one the load fails with NO_FILL.
 */
public abstract class AdWrapper {

    public static final int STATE_PENDING = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    /** The SDK's "no fill" error code. */
    public static final int ERROR_NO_FILL = 3;

    private static int nextLoadId;

    protected final Context context;
    protected final AdmobIdGroup group;
    protected Object ad;
    private int state = STATE_PENDING;
    private int errorCode;
    private int retryCount;
    private int loadId;
    private final List<AdEventListener> listeners = new ArrayList<>();

    protected AdWrapper(Context context, AdmobIdGroup group, Object ad) {
        this.context = context;
        this.group = group;
        this.ad = ad;
    }

    public static AdWrapper createForName(Context context, String name, Object ad) {
        return createForGroup(context, RequestBuilder.getGroup(name), ad);
    }

    /**
     * Full-screen types (2 interstitial, 6 app-open) and native types (4, 8) get a wrapper; other
     * types, or no group, give null.
     */
    public static AdWrapper createForGroup(Context context, AdmobIdGroup group, Object ad) {
        if (group == null) return null;
        switch (group.getType()) {
            case 2:
            case 6:
                return new InterstitialAd(context, group, ad);
            case 4:
            case 8:
                return new NativeAdWrapper(context, group, ad);
            default:
                return null;
        }
    }

    /** Takes an ad from the SDK for this group, or null when none is available. */
    protected abstract Object pollAd();

    /** Shows the loaded ad over the activity. */
    protected abstract void showAd(Activity activity);

    public void load() {
        if (state == STATE_LOADING || state == STATE_LOADED) return;
        state = STATE_LOADING;
        loadId = ++nextLoadId;
        if (ad == null) ad = pollAd();
        if (ad != null) {
            state = STATE_LOADED;
        } else {
            state = STATE_FAILED;
            errorCode = ERROR_NO_FILL;
        }
        boolean loaded = state == STATE_LOADED;
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdLoaded(loaded);
    }

    public void show(Activity activity) {
        if (state != STATE_LOADED || !AdUtils.canShow(activity)) {
            notifyClosed();
            return;
        }
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdUsed();
        showAd(activity);
    }

    public boolean needsReload() {
        return state == STATE_FAILED;
    }

    public void destroy() {
        ad = null;
        listeners.clear();
    }

    protected void notifyOpened() {
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdOpened();
    }

    protected void notifyClosed() {
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdClosed();
    }

    public void addListener(AdEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(AdEventListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    public String getAdName() {
        return group.getName();
    }

    public int getAdType() {
        return group.getType();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getLoadId() {
        return loadId;
    }
}
