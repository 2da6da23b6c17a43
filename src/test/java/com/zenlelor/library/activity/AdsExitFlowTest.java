/*
 * Starts the app from its launcher through AppStartTest.start and checks ads on the main screen.
 * The checks cover set-up, consent timing, the banner slot, and what back does, which depends on
 * the rate-prompt flag and the time since a full-screen ad closed. startMain drops any app wall
 * singleton left in the JVM before the start flow, then takes the top activity from
 * ActivityTracker. AdConfig and AdManager keep their values across tests, so each test sets the
 * rate flag itself, and the last-ad time is reset after it is changed.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adcache.AdmobAdCache;
import adcore.AdWrapper;
import adsettings.AdManager;
import app.ads.AdvManager;
import app.ads2.AdConfig;
import app.dialog.RewardDialog;
import app.privacy.ConsentPrefs;
import app.util.ActivityTracker;
import helper.ActivityHelper;

/** Ads from the app's start: set-up, consent, the empty banner slot and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class AdsExitFlowTest {

    private EqualizerActivity startMain() throws Exception {
        AppWallJobTest.freshAppWall();
        AppStartTest.start();
        return (EqualizerActivity) ActivityTracker.getInstance().getTopActivity();
    }

    @Test
    public void startInitialisesAdsAsksConsentOnceADayAndLeavesNoBanner() throws Exception {
        EqualizerActivity main = startMain();
        assertTrue(AdvManager.getInstance().isInitialized());
        long asked = ConsentPrefs.getLastConsentRequestTime(main);
        assertNotEquals(0, asked);
        // within the day a second welcome screen does not ask again
        ActivityHelper.prepare(main);
        assertEquals(asked, ConsentPrefs.getLastConsentRequestTime(main));
        // A height of 0 means the slot was laid out without a banner.
        assertEquals(0, main.findViewById(R.id.bannerContainer).getHeight());
    }

    @Test
    public void backShowsTheRateDialogWhoseTopStarOpensThePlayPage() throws Exception {
        AdConfig.setAdvRateEnabled(true);
        EqualizerActivity main = startMain();
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RewardDialog && rate.isShowing());
        ViewGroup stars = rate.findViewById(R.id.ads_star_container);
        // The fifth star, at index 4, has a child tagged "rate" that takes the click.
        stars.getChildAt(4).findViewWithTag("rate").performClick();
        // Three seconds of looper time let the dialog close and the store page start. The page's
        // intent is read from the application's shadow.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(!rate.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Back within two seconds of a full-screen ad closing ends the app without a rate dialog. */
    @Test
    public void backRightAfterAFullScreenAdClosesTheAppWithoutAsking() throws Exception {
        AdConfig.setAdvRateEnabled(true);
        EqualizerActivity main = startMain();
        // The anonymous InterstitialAd calls shown and then dismissed straight from show. The
        // dismissal time is therefore set before back is pressed.
        AdWrapper ad = AdWrapper.createForName(main, "ADMOB_INTERSTITIAL_MAIN", new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
        ad.load();
        ad.show(main);
        try {
            main.onBackPressed();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(main.isFinishing());
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof RewardDialog));
        } finally {
            AdManager.setLastAdShownTime(0); // later tests start on a fresh clock
        }
    }

    /** A background ad load that fails, with no retry, still answers its caller, with no ad. */
    @Test
    public void aFailedBackgroundLoadAnswersWithNoAd() throws Exception {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        List<AdWrapper> answers = new ArrayList<>();
        // false asks for no retry. answers collects every value passed to the callback, and
        // exactly one null is expected.
        new AdmobAdCache().loadAd("ADMOB_NATIVE_EXIT", false, answers::add);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void withTheRatePromptOffAndNothingToShowBackClosesTheApp() throws Exception {
        EqualizerActivity main = startMain();
        // Turned off after the start, so only the back press sees the prompt disabled.
        AdConfig.setAdvRateEnabled(false);
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.isFinishing());
    }
}
