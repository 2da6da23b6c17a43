// Stand-in for the User Messaging Platform's ConsentInformation (not served to this build).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /**
     * Only two statuses exist here; the library also defines NOT_REQUIRED and OBTAINED.
     */
    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    boolean canRequestAds();
}
