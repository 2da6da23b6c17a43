// Stand-in for Google Mobile Ads' RewardedAd (not served to this build): it has no ad to give, so
// isAdAvailable is false and pollAd returns null.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

public abstract class RewardedAd {
    public static boolean isAdAvailable(Context context, String adUnitId) {
        return false;
    }

    public static RewardedAd pollAd(Context context, String adUnitId) {
        return null;
    }
}
