// Stand-in for the User Messaging Platform (com.google.android.ump.UserMessagingPlatform), which is
// not served to this build. No form is ever required: the consent update completes and ads may
// be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public boolean canRequestAds() {
            return true;
        }
    };

    public interface ConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    /** No form is required, so it is dismissed at once without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
