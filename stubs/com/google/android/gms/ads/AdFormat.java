// Stand-in for Google Mobile Ads' AdFormat enum (not served to this build).
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, NATIVE, APP_OPEN_AD
}
