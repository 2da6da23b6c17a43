/*
 * Builds one list row for a gift, filling its icon, title and details from the GiftEntity on first
 * request, and opens that gift through AppWallManager when the row is tapped.
 */
package app.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;

import app.ads.LayoutIds;
import app.ads.ViewIds;

import appwall.AppWallManager;

import image.loader.BitmapLoader;

public class GiftItemView extends LazyView implements View.OnClickListener {

    private final GiftEntity gift;

    public GiftItemView(Context context, GiftEntity giftEntity) {
        super(context);
        gift = giftEntity;
    }

    @Override
    protected View createView(LayoutInflater inflater, boolean reload) {
        View rootView = inflater.inflate(LayoutIds.giftItem, null);
        ImageView imageView = rootView.findViewById(ViewIds.giftItemIcon);
        TextView title = rootView.findViewById(ViewIds.giftItemTitle);
        TextView content = rootView.findViewById(ViewIds.giftItemDescription);
        BitmapLoader.display(imageView, gift.getIconPath());
        title.setText(gift.getTitle());
        content.setText(gift.getDetails());
        // The whole row is the click target, so a tap anywhere on it reaches onClick.
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().showGift(gift);
    }
}
