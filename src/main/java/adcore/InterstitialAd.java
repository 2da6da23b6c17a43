/*
 * Full-screen ad behind AdWrapper. pollAd takes a ready ad for the group's id: an app-open ad for
 * type 6 and an interstitial otherwise. showAd attaches a callback that turns the SDK's shown and
 * dismissed events into the wrapper's opened and closed notifications.
 */
package adcore;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.prisario.adv.request.AdmobIdGroup;

import adsettings.AdManager;

/**
 * A full-screen ad: an interstitial (type 2) or an app-open ad (type 6).
 */
public class InterstitialAd extends AdWrapper {

    public InterstitialAd(Context context, AdmobIdGroup group, Object ad) {
        super(context, group, ad);
    }

    @Override
    protected Object pollAd() {
        // It polls only when the buffer reports an ad; otherwise it gives null, which
        // AdWrapper.load records as a NO_FILL failure.
        if (group.getType() == 6) {
            return AppOpenAd.isAdAvailable(context, group.getId()) ? AppOpenAd.pollAd(context, group.getId()) : null;
        }
        return com.google.android.gms.ads.interstitial.InterstitialAd.isAdAvailable(context, group.getId())
                ? com.google.android.gms.ads.interstitial.InterstitialAd.pollAd(context, group.getId()) : null;
    }

    @Override
    protected void showAd(Activity activity) {
        // Listeners hear opened when the ad appears and closed only on dismissal, so the app-open
        // flow clears its ready flag once the ad leaves the screen.
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                notifyOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad was on screen until now: the exit flow skips its own ads for 2 s.
                AdManager.setLastAdShownTime(SystemClock.elapsedRealtime());
                notifyClosed();
            }
        };
        // The branch goes by the ad's class, since an ad handed in at creation decides the call.
        // Anything that is not an AppOpenAd is cast as an interstitial.
        if (ad instanceof AppOpenAd) {
            ((AppOpenAd) ad).setFullScreenContentCallback(callback);
            ((AppOpenAd) ad).show(activity);
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd interstitial = (com.google.android.gms.ads.interstitial.InterstitialAd) ad;
            interstitial.setFullScreenContentCallback(callback);
            interstitial.show(activity);
        }
    }
}
