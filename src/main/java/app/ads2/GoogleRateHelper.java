/*
 * Wraps the Play Core in-app review flow. preloadReview creates the ReviewManager once and caches
 * a ReviewInfo asynchronously; launchReview uses it when ready and otherwise opens the store page
 * through StoreUtil. The cached ReviewInfo is consumed on launch. Because preloadReview returns
 * early once a manager exists, a later launch on the same instance takes the store-page path.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.util.Logger;
import app.util.StoreUtil;

import adsettings.AdManager;

public class GoogleRateHelper {

    private ReviewManager reviewManager;

    private ReviewInfo reviewInfo;


    public void launchReview(Activity activity, boolean manualOpen) {
        if (reviewManager != null && reviewInfo != null) {
            // Turns off the automatic rate prompt before the flow starts; the quick-finish branch
            // below may turn it back on for manual opens.
            AdConfig.setAdvRateEnabled(false);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Task<Void> task = reviewManager.launchReviewFlow(activity, reviewInfo);
            if (Logger.debugEnabled) Log.e("GoogleRateHelper", "preloadReviewInfo launchReviewFlow:");
            task.addOnCompleteListener(task1 -> {
                if (Logger.debugEnabled)
                    Log.e("GoogleRateHelper", "preloadReviewInfo launchReviewFlow succeed:" + task1.isSuccessful());
                // Measured from elapsedRealtime taken just before launchReviewFlow. For example, a
                // flow that completes after 800 ms takes this branch, while one that completes
                // after 4000 ms does nothing more.
                if (SystemClock.elapsedRealtime() - elapsedRealtime < 1500) { //评价流程在 1.5 秒内结束
                    if (manualOpen) {
                        AdConfig.setAdvRateEnabled(true);
                        AdManager.scheduleReset();
                    } else if (AdConfig.isAdvRateEnabled()) {
                        AdManager.scheduleReset();
                    }
                    // Only then does the store page open, in place of the review.
                    StoreUtil.rateApp(activity);
                }
            });
            // Consumed here, so the same ReviewInfo is never passed to a second launch.
            reviewInfo = null;
        } else {
            // No preloaded review: a manual open re-enables the prompt and schedules a reset, and
            // an automatic one schedules a reset only while the prompt is still enabled.
            if (manualOpen) {
                AdConfig.setAdvRateEnabled(true);
                AdManager.scheduleReset();
            } else if (AdConfig.isAdvRateEnabled()) {
                AdManager.scheduleReset();
            }
            StoreUtil.rateApp(activity);
        }
    }


    private void onReviewInfoLoaded(Task<ReviewInfo> task) {
        if (Logger.debugEnabled)
            Log.e("GoogleRateHelper", "preloadReviewInfo onComplete succeed:" + task.isSuccessful());
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
        }
    }

    /**
     * Runs its body at most once per instance, because reviewManager stays set. A failed request
     * leaves reviewInfo null, so launchReview then goes straight to the store page.
     */
    public void preloadReview(Context context) {
        if (reviewManager != null)
            return;
        reviewInfo = null;
        GoogleRateHelper that = this;
        reviewManager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> that.onReviewInfoLoaded(task));
    }


}
