// Stand-in for Google Mobile Ads' preload PreloadConfiguration (not served to this build).
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/**
 * Only the ad unit id reads back; the library class also returns format, request and buffer size.
 */
public class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat format;
    private final int bufferSize;
    private final AdRequest adRequest;

    private PreloadConfiguration(Builder b) {
        adUnitId = b.adUnitId;
        format = b.format;
        bufferSize = b.bufferSize;
        adRequest = b.adRequest;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;
        private final AdFormat format;
        private int bufferSize = 2;
        private AdRequest adRequest;

        public Builder(String adUnitId, AdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
