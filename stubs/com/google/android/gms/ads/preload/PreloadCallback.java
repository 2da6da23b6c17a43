// Stand-in for Google Mobile Ads' preload PreloadCallback (not served to this build).
package com.google.android.gms.ads.preload;

public interface PreloadCallback {
    void onAdsAvailable(PreloadConfiguration configuration);

    void onAdsExhausted(PreloadConfiguration configuration);
}
