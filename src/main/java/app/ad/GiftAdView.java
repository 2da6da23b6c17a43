/*
 * Builds an exit dialog that shows one gift (icon, title, details) beside a native ad, built once
 * through the lazy base view. createView fills the gift container from the GiftEntity and makes
 * this the container's click listener, so a tap hands the gift to AppWallManager.showGift. When
 * AdvManager returns no ad view, the whole ad area is hidden; otherwise the ad goes into the ad
 * container. Each getView call passes reload to ViewUtils.setGone for both the ad layout and the
 * gift container, skipping any that was never set.
 */
package app.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.dialog.layout.AdmobNativeLayout;
import com.prisario.appwall.GiftEntity;

import app.ads.AdvManager;
import app.ads.LayoutIds;
import app.ads.ViewIds;

import app.util.ViewUtils;

import appwall.AppWallManager;

import image.loader.BitmapLoader;

public class GiftAdView extends LazyView implements View.OnClickListener {

    private AdmobNativeLayout admobLayout;
    private ViewGroup container;
    private String placementId;
    /**
     * createView reads this without a null check, so it must be non-null by the time the view is
     * first built.
     */
    private final GiftEntity gift;

    public GiftAdView(Context context, String placementId, GiftEntity gift) {
        super(context);
        this.placementId = placementId;
        this.gift = gift;
    }

    @Override
    public View getView(boolean reload) {
        View rootView = super.getView(reload);
        // Null until createView finds it, and it stays null when no ad view came back.
        if (admobLayout != null) {
            ViewUtils.setGone(admobLayout, reload);
        }
        if (container != null) {
            ViewUtils.setGone(container, reload);
        }
        return rootView;
    }

    @Override
    protected View createView(LayoutInflater inflater, boolean reload) {
        View rootView = inflater.inflate(LayoutIds.exitGiftDialog, null);
        container = rootView.findViewById(ViewIds.giftContainer);
        container.setOnClickListener(this);
        ImageView giftIcon = container.findViewById(ViewIds.giftIcon);
        TextView giftTitle = container.findViewById(ViewIds.giftTitle);
        TextView giftDesc = container.findViewById(ViewIds.giftDescription);
        BitmapLoader.display(giftIcon, gift.getIconPath());
        giftTitle.setText(gift.getTitle());
        giftDesc.setText(gift.getDetails());

        View tempView = AdvManager.getInstance().createNativeAd(placementId, "exit_native_ad", LayoutIds.exitNativeAd);
        if (tempView != null) {
            admobLayout = tempView.findViewById(ViewIds.nativeAdLayout);
            FrameLayout adContainerView = rootView.findViewById(ViewIds.adContainer);
            adContainerView.addView(tempView,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // Hides the whole ad area, not just the empty container, when there is no ad.
            ViewUtils.setGone(rootView.findViewById(ViewIds.adArea), true);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the gift container is wired to this listener; taps on the ad go to the ad view
        // itself.
        AppWallManager.getInstance().showGift(gift);
    }
}
