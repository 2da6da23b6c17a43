// Stand-in for Google Mobile Ads' InterstitialAd (not served to this build): it has no ad to give, so
// isAdAvailable is false and pollAd returns null.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public static boolean isAdAvailable(Context context, String adUnitId) {
        return false;
    }

    public static InterstitialAd pollAd(Context context, String adUnitId) {
        return null;
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
