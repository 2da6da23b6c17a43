// Stand-in for Google Mobile Ads' RequestConfiguration (not served to this build).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Both values are stored, but unlike the library class this stub has no getters.
 */
public class RequestConfiguration {
    private final List<String> testDeviceIds;
    private final String maxAdContentRating;

    private RequestConfiguration(Builder builder) {
        testDeviceIds = builder.testDeviceIds;
        maxAdContentRating = builder.maxAdContentRating;
    }

    public static class Builder {
        private final List<String> testDeviceIds = new ArrayList<>();
        private String maxAdContentRating;

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds.clear();
            if (ids != null) testDeviceIds.addAll(ids);
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
