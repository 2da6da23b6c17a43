/*
 * Builds an exit dialog view that holds a native ad, created once through the lazy base view.
 * createView inflates the dialog layout and asks AdvManager for a native ad view. When one comes
 * back, createView adds it to the ad container and keeps its inner ad layout. Each getView call
 * then passes reload to ViewUtils.setGone for that kept layout.
 */
package app.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdvManager;
import app.ads.LayoutIds;
import app.ads.ViewIds;

import app.util.ViewUtils;

public class ExitAdView extends LazyView {

    private View adView;
    private String placementId;

    public ExitAdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public View getView(boolean reload) {
        View rootView = super.getView(reload);
        if (adView != null) {
            ViewUtils.setGone(adView, reload);
        }
        return rootView;
    }

    @Override
    protected View createView(LayoutInflater inflater, boolean reload) {
        View rootView = inflater.inflate(LayoutIds.exitAdDialog, null);
        View tempView = AdvManager.getInstance().createNativeAd(placementId, "exit_native_ad", LayoutIds.exitNativeAd);
        // With no ad view the container stays empty and adView stays null, so getView skips the
        // toggle.
        if (tempView != null) {
            adView = tempView.findViewById(ViewIds.nativeAdLayout);
            FrameLayout adContainerView = rootView.findViewById(ViewIds.adContainer);
            adContainerView.addView(tempView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        return rootView;
    }
}
