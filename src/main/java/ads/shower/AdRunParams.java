/*
 * Decides whether an interstitial may be shown for a placement and hands the outcome to a
 * subclass. showInterstitial asks isRequestAllowed, then fetches a cached ad keyed by both the
 * given placement and the subclass's own placement field. It keeps the ad only if its type code is
 * 2, and always ends by calling handleAd with the ad or null plus the allowed flag.
 */
package ads.shower;

import android.util.Log;

import adcache.AdCacheManager;

import app.util.Logger;

import adcore.AdWrapper;
import adcore.InterstitialAd;

public abstract class AdRunParams {

    /**
     * Set by each subclass and passed as the second key to the cache lookup and request checks.
     */
    protected String placement;

    public void showInterstitial(AdCacheManager cacheManager, String placement) {
        AdWrapper interstitial = null;
        boolean allowed = isRequestAllowed(placement);
        if (Logger.isDebug) Log.v("AdvManager", "showInterstitialAdv isRequestAllowed:" + allowed);
        if (allowed) {
            AdWrapper adv = cacheManager.getAdIfEnabled(placement, this.placement);
            if (adv != null) {

                if (adv.getAdType() == 2) {
                    interstitial = (InterstitialAd) adv;
                } else {
                    //广告分类错误
                    if (Logger.isDebug)
                        Log.e("AdvManager", placement + "不是插页/开屏广告类型!");
                }
            }
        }

        handleAd(interstitial, allowed);
    }

    public abstract boolean isRequestAllowed(String placement);

    public abstract void handleAd(AdWrapper adWrapper, boolean hidden);
}
