/*
 * Builds a gift card with an icon, title, details and an optional poster image; a tap on any of
 * these parts opens the gift through AppWallManager. createView inflates the layout once and keeps
 * the poster view and subtitle text in fields. getView then rebinds the poster on every call and
 * shows or hides it by the result, and it passes reload to ViewUtils.setGone for the subtitle. The
 * poster step needs createView to have run first, and the base getView ensures this.
 */
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.SquareImageView;

import app.ads.LayoutIds;
import app.ads.ViewIds;

import app.util.ViewUtils;

import appwall.AppWallManager;

import image.loader.BitmapLoader;

public class SquareGiftView extends LazyView implements View.OnClickListener {

    private final GiftEntity gift;
    private TextView subtitleText;
    private SquareImageView imageView;

    public SquareGiftView(Context context, GiftEntity gift) {
        super(context);
        this.gift = gift;
    }

    // Shows the gift's poster when it is available; returns false if nothing was shown
    private boolean bindImage(SquareImageView imageView, boolean reload) {
        // A poster is shown only when reload is false, a path exists and the gift reports it as
        // loaded; with reload true this always returns false, so getView hides the poster.
        if (!reload && gift.getPosterPath() != null && gift.isPosterLoaded()) {
            Bitmap bitmap = BitmapLoader.load(gift.getPosterPath());
            // A null or zero-width bitmap counts as nothing shown.
            if (bitmap != null && bitmap.getWidth() > 0) {
                imageView.setImageBitmap(bitmap);
                imageView.setRatio(0.5f);
                // The poster becomes clickable only once it actually shows an image.
                imageView.setOnClickListener(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(boolean reload) {
        // On the first call this runs createView, which sets imageView before bindImage uses it
        // below.
        View rootView = super.getView(reload);
        // Runs on every call, so the poster is loaded again each time. It is hidden when nothing
        // was shown and made visible again once it is shown.
        if (!bindImage(imageView, reload)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        if (subtitleText != null) {
            ViewUtils.setGone(subtitleText, reload);
        }
        return rootView;
    }

    @Override
    protected View createView(LayoutInflater inflater, boolean reload) {
        View rootView = inflater.inflate(LayoutIds.giftPosterDialog, null);
        // Kept in a field because getView rebinds and toggles the poster on every call.
        imageView = rootView.findViewById(ViewIds.giftPoster);
        ImageView giftIcon = rootView.findViewById(ViewIds.giftIcon);
        TextView giftTitle = rootView.findViewById(ViewIds.giftTitle);
        subtitleText = rootView.findViewById(ViewIds.giftDescription);
        BitmapLoader.display(giftIcon, gift.getIconPath());
        giftTitle.setText(gift.getTitle());
        subtitleText.setText(gift.getDetails());
        // Icon, title, details, action and frame all share this listener, so a tap on any of them
        // opens the gift.
        giftIcon.setOnClickListener(this);
        giftTitle.setOnClickListener(this);
        subtitleText.setOnClickListener(this);
        rootView.findViewById(ViewIds.giftAction).setOnClickListener(this);
        rootView.findViewById(ViewIds.giftFrame).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().showGift(gift);
    }
}
