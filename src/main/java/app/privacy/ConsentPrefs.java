/*
 * Reads and writes the time of the last consent request in the private PrivacyPolicy preferences
 * file, which UmpHelper uses to throttle requests.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class ConsentPrefs {

    public static long getLastConsentRequestTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PrivacyPolicy", Activity.MODE_PRIVATE);
        // Returns 0 when nothing is saved yet, so the first throttle check sees a very large
        // elapsed time.
        return prefs.getLong("consent_request_time", 0L);
    }

    public static void saveConsentRequestTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("PrivacyPolicy", Activity.MODE_PRIVATE);
        prefs.edit().putLong("consent_request_time", time).apply();
    }
}
