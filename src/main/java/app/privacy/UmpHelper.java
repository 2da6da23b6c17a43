/*
 * Runs the Google User Messaging Platform consent flow, at most once per 24 hours unless debug
 * mode is on. requestConsent records the request time and asks UMP for updated consent info. On
 * success it shows the consent form when ads cannot yet be requested. Every path reports through
 * the options' callback, passing REQUIRED except when a dismissed form leaves ads requestable,
 * which yields UNKNOWN.
 */
package app.privacy;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import adsettings.AdManager;
import app.util.DateUtils;
import app.util.Logger;

/**
 * 用户同意辅助类
 */
public abstract class UmpHelper {

    /**
     * 用户隐私政策合规请求
     */
    public static void requestConsent(Activity activity, ConsentOptions options) {
        long last = ConsentPrefs.getLastConsentRequestTime(activity);
        long cur = System.currentTimeMillis();
        // The window is 24 * 3600 * 1000 = 86,400,000 ms. For example, a call 3 hours after the
        // last one is skipped and reports REQUIRED unless debug is enabled. A first call, with
        // last = 0, always passes.
        if (cur - last < 24 * 3600L * 1000L && !options.isDebugEnabled()) {
            if (Logger.logEnabled) {
                Log.e("UMPHelper", "checkPrivacyPolicy interval less than one day, last time is " + DateUtils.format(last, null));
            }
            options.getCallback().onResult(ConsentInformation.ConsentStatus.REQUIRED);
            return;
        }
        // The time is saved before the network request, so a failed request still blocks further
        // attempts for a day.
        ConsentPrefs.saveConsentRequestTime(activity, cur);
        ConsentInformation mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The lambdas capture the consent information, options and activity so the asynchronous
        // handlers can use them later.
        ConsentInformation.OnConsentInfoUpdateSuccessListener mOnConsentInfoUpdateSuccessListener = () -> onConsentInfoUpdateSuccess(mConsentInformation, options, activity);
        ConsentInformation.OnConsentInfoUpdateFailureListener mOnConsentInfoUpdateFailureListener = formError -> onConsentInfoUpdateFailure(options, formError);
        ConsentRequestParameters params = buildRequestParameters(activity, options);
        // Results arrive later through the two listeners; nothing after this call waits for them.
        mConsentInformation.requestConsentInfoUpdate(activity, params, mOnConsentInfoUpdateSuccessListener, mOnConsentInfoUpdateFailureListener);
    }

    /**
     * Tags the request with the under-age flag. In debug mode it also sets the debug geography to
     * the EEA and registers the id from AdManager.getAndroidId as a test device.
     */
    private static ConsentRequestParameters buildRequestParameters(Activity activity, ConsentOptions options) {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(options.getUnderAgeOfConsent());
        if (options.isDebugEnabled()) {
            ConsentDebugSettings.Builder setDebugGeography = new ConsentDebugSettings.Builder(activity).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
            setDebugGeography.addTestDeviceHashedId(AdManager.getAndroidId(activity));
            builder.setConsentDebugSettings(setDebugGeography.build());
        }
        return builder.build();
    }

    private static void onConsentFormDismissed(ConsentInformation consentInformation, ConsentOptions options, FormError formError) {
        if (formError != null) {
            if (Logger.logEnabled) {
                Log.e("UMPHelper",
                        "onConsentFormDismissed errorCode:" + formError.getErrorCode() + " errorMessage:" + formError.getMessage());
            }
        } else {
            if (Logger.logEnabled) {
                Log.e("UMPHelper",
                        "onConsentFormDismissed");
            }
        }
        // Rechecks after the form closes, whether or not an error occurred: UNKNOWN if ads may now
        // be requested, otherwise REQUIRED.
        int result = consentInformation.canRequestAds() ? ConsentInformation.ConsentStatus.UNKNOWN : ConsentInformation.ConsentStatus.REQUIRED;
        options.getCallback().onResult(result);
    }

    private static void onConsentInfoUpdateSuccess(ConsentInformation consentInformation, ConsentOptions options, Activity activity) {
        if (Logger.logEnabled) {
            Log.e("UMPHelper",
                    "onConsentInfoUpdateSuccess");
        }
        // Ads are already allowed, so the form is skipped and REQUIRED is reported.
        if (consentInformation.canRequestAds()) {
            options.getCallback().onResult(ConsentInformation.ConsentStatus.REQUIRED);
            return;
        }
        // Showing a form needs a live activity; a finishing or destroyed one falls through to the
        // REQUIRED report below.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            UserMessagingPlatform.ConsentFormDismissedListener mConsentFormDismissedListener = formError -> UmpHelper.onConsentFormDismissed(consentInformation, options, formError);
            // UMP shows the form only if one is required; the dismissal listener then reports the
            // outcome.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, mConsentFormDismissedListener);
            return;
        }
        options.getCallback().onResult(ConsentInformation.ConsentStatus.REQUIRED);
    }

    private static void onConsentInfoUpdateFailure(ConsentOptions options, FormError formError) {
        if (Logger.logEnabled) {
            Log.e("UMPHelper",
                    "onConsentInfoUpdateFailure errorCode:" + formError.getErrorCode() + " errorMessage:" + formError.getMessage());
        }
        // Any update failure is reported as REQUIRED after the optional log.
        options.getCallback().onResult(ConsentInformation.ConsentStatus.REQUIRED);
    }
}
