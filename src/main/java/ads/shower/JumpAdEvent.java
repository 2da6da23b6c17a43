/*
 * Shows an ad on an activity and relays the ad's lifecycle callbacks, optionally finishing the
 * activity or running a dismiss action. handleAd registers this object as the ad's listener before
 * showing it, so the callbacks below fire for that ad. Each callback first forwards to the
 * optional listener, then runs its own step. With no ad, it may show a gift from the app wall
 * instead, again passing itself as listener; otherwise it ends at once.
 */
package ads.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.appwall.GiftEntity;
import com.prisario.adv.listener.GiftDisplayListener;
import com.prisario.appwall.GiftDisplayActivity;

import app.gift.InterstitialGiftPicker;
import app.util.Logger;

import appwall.AppWallManager;

import adcore.AdEventListener;
import adcore.AdWrapper;

public abstract class JumpAdEvent extends AdRunParams implements AdEventListener {

    private Runnable onDismiss;
    private AdEventListener listener;
    private Runnable onOpen;
    public Activity activity;
    private boolean finishOnClose;
    private boolean giftEnabled = true;

    public JumpAdEvent(Activity activity) {
        this.activity = activity;
    }

    public boolean isFinishOnClose() {
        return finishOnClose;
    }

    @Override
    public void onAdUsed() {
        if(listener != null) {
            listener.onAdUsed();
        }
        if (Logger.isDebug) Log.v("DefaultShower", "onAdUsed");
    }

    @Override
    public void onAdOpened() {
        if(listener != null) {
            listener.onAdOpened();
        }

        // Finishing happens when the ad opens, so the activity is already finishing by the time
        // the ad is dismissed.
        if (finishOnClose && activity != null)
            activity.finish();
        if (onOpen != null)
            onOpen.run();
        if (Logger.isDebug) Log.v("DefaultShower", "onAdOpened");
    }

    @Override
    public void onAdLoaded(boolean loaded) {
        if(listener != null) {
            listener.onAdLoaded(loaded);
        }

        if (Logger.isDebug) Log.v("DefaultShower", "onAdLoaded:" + loaded);
    }

    @Override
    public void onAdClosed() {
        if(listener != null) {
            listener.onAdClosed();
        }

        if (onDismiss != null)
            onDismiss.run();
        if (Logger.isDebug) Log.v("DefaultShower", "onAdClosed");
    }

    @Override
    public void handleAd(AdWrapper adWrapper, boolean hidden) {
        if (adWrapper != null) {
            adWrapper.addListener(this);
            adWrapper.show(activity);
        } else {
            // Here hidden is the allowed flag from showInterstitial, so a gift is tried only when
            // the request was allowed but no usable ad came from the cache.
            if (hidden && giftEnabled) {
                GiftEntity gift = (GiftEntity) AppWallManager.getInstance().getGiftManager().pick(new InterstitialGiftPicker(true, placement));
                if (gift != null) {
                    GiftDisplayActivity.show(activity, gift, new GiftDisplayListener() {
                        @Override
                        public void onDisplayResult(boolean shown) {
                            if (!shown) onAdClosed();
                        }

                        @Override
                        public void onShow() {
                            onAdOpened();
                        }

                        @Override
                        public void onClose() {
                            onAdClosed();
                        }
                    });
                    // Returning skips the finish and dismiss steps, leaving them to the callbacks
                    // of the gift screen, which receives this object as its listener.
                    return;
                }
            }
            if (finishOnClose && activity != null)
                activity.finish();
            if (onDismiss != null)
                onDismiss.run();
        }
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public JumpAdEvent setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        return this;
    }

}
