package adsettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdPolicyTest {

    // The default policy turns full-screen ads of type 2 off in the first session ("fs" rule);
    // the interstitial flag of a placement (-1 unset, 0 cleared, 1 set) decides over that rule.
    @Test
    public void firstSessionFullscreenRuleAndInterstitialFlag() {
        AdPolicy policy = new AdPolicy().putFullscreenTypeRule(2, false);
        assertFalse(policy.shouldShowAd("ADMOB_INTERSTITIAL_FEATURES", 2, "equalizer", true, -1));
        assertTrue(policy.shouldShowAd("ADMOB_INTERSTITIAL_FEATURES", 2, "equalizer", false, -1));
        assertTrue(policy.shouldShowAd("ADMOB_INTERSTITIAL_FEATURES", 2, "equalizer", true, 1));
        assertFalse(policy.shouldShowAd("ADMOB_INTERSTITIAL_FEATURES", 2, "equalizer", true, 0));
    }

    @Test
    public void nameRuleAndHideAllBlock() {
        AdPolicy policy = new AdPolicy().putNameRule("ADMOB_INTERSTITIAL_EXIT", false);
        assertFalse(policy.shouldShowAd("ADMOB_INTERSTITIAL_EXIT", 2, null, false, -1));
        assertTrue(policy.shouldShowAd("ADMOB_NATIVE_EXIT", 4, null, false, -1));
        policy.setHideAllAdmob(true);
        assertFalse(policy.shouldShowAd("ADMOB_NATIVE_EXIT", 4, "exit_native_ad", false, -1));
    }
}
