/*
 * Uses Robolectric to check that an equalizer FeatureAdBuilder blocks ad requests until enough
 * calls have been counted. It also checks that each blocked request through AdvManager still runs
 * the dismiss callback, so the user's action goes on. The activity tracker is initialised and the
 * builder's static state is reset before the builder is created.
 */
package ads.shower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdvManager;
import app.ads2.AdConfig;
import app.util.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class FeatureAdBuilderTest {

    @Test
    public void interstitialWaitsForItsIntervalAndTheActionGoesOnWithoutAnAd() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeatureAdBuilder.reset();
        // A one-element array lets the lambda increase a count that the test can read.
        int[] dismissed = {0};
        FeatureAdBuilder shower = new FeatureAdBuilder(activity, "equalizer").setPeriod(3)
                .setDismissCallback(() -> dismissed[0]++);
        String group = "ADMOB_INTERSTITIAL_FEATURES";

        // First run: one call is counted before an ad may be asked for.
        assertFalse(shower.isRequestAllowed(group));
        // The blocked request still dismisses once and counts the call, so the next check is
        // allowed.
        AdvManager.getInstance().requestAd(group, shower);
        assertEquals(1, dismissed[0]);
        assertTrue(shower.isRequestAllowed(group));

        // Once an ad has shown, the interval applies: the stored one (the version document's),
        // else the period (3 calls).
        int interval = AdConfig.getIntervalCount("equalizer", "main", 3);
        shower.onAdUsed();
        // Each blocked request counts one call and one dismissal, so after interval calls a
        // request is allowed again and dismissals total 1 + interval.
        for (int i = 0; i < interval; i++) {
            assertFalse(shower.isRequestAllowed(group));
            AdvManager.getInstance().requestAd(group, shower);
        }
        assertTrue(shower.isRequestAllowed(group));
        assertEquals(1 + interval, dismissed[0]);
    }
}
