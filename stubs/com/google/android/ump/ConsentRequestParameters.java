// Stand-in for the User Messaging Platform's ConsentRequestParameters (not served to this build).
package com.google.android.ump;

/**
 * Settings are stored but unreadable, unlike the library's, which has isTagForUnderAgeOfConsent.
 */
public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;
    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(Builder b) {
        tagForUnderAgeOfConsent = b.tagForUnderAgeOfConsent;
        debugSettings = b.debugSettings;
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
