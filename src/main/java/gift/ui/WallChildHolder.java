/*
 * Binds one gift to views that already exist inside an AppWallLayout, showing AnimParams defaults
 * until a GiftEntity is set. On request it opens the gift list and, when a gift is bound, shows
 * that gift. Unlike AnimChildHolder, it inflates nothing and looks its views up directly in the
 * layout.
 */
package gift.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.AppWallLayout;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.model.switcher.AnimParams;

import appwall.AppWallManager;
import app.ads.DrawableIds;
import appwallres.ViewIds;
import giftutil.GiftUtils;
import image.loader.BitmapLoader;

public class WallChildHolder {
    private AnimParams animParams;
    private ImageView badgeView;
    private GiftEntity gift;
    private ImageView iconView;
    private AppWallLayout layout;
    private TextView nameView;
    private TextView titleView;

    public WallChildHolder(AppWallLayout appWallLayout, AnimParams animParams) {
        this.layout = appWallLayout;
        this.animParams = animParams;
        findViews();
        setGift(null);
    }

    /**
     * Searches the whole layout, so the first view with each id is used; a missing id leaves a
     * null that the bind methods skip.
     */
    private void findViews() {
        this.iconView = (ImageView) this.layout.findViewById(ViewIds.giftIcon);
        this.titleView = (TextView) this.layout.findViewById(ViewIds.giftTitle);
        this.nameView = (TextView) this.layout.findViewById(ViewIds.giftName);
        this.badgeView = (ImageView) this.layout.findViewById(ViewIds.giftBadge);
    }

    /**
     * A null gift passes a null URL, which leaves only the AnimParams placeholder.
     */
    private void bindIcon() {
        if (this.iconView != null) {
            GiftEntity g = this.gift;
            BitmapLoader.displayWithPlaceholder(this.iconView, g == null ? null : g.getIconPath(), this.animParams.getPlaceholder());
        }
    }

    private void bindName() {
        if (this.nameView != null) {
            GiftEntity g = this.gift;
            this.nameView.setText(g == null ? this.animParams.getDefaultName() : g.getDetails());
        }
    }

    private void bindTitle() {
        if (this.titleView != null) {
            GiftEntity g = this.gift;
            this.titleView.setText(g == null ? this.animParams.getDefaultTitle() : g.getTitle());
        }
    }

    /**
     * The first flag takes precedence over the second; a null gift or neither flag hides the
     * badge.
     */
    private void bindBadge() {
        ImageView imageView = this.badgeView;
        if (imageView != null) {
            if (this.gift == null) {
                imageView.setVisibility(View.GONE);
                return;
            }
            boolean[] result = GiftUtils.getBadgeFlags(this.gift);
            if (result[0]) {
                this.badgeView.setImageResource(DrawableIds.badgePrimary);
                this.badgeView.setVisibility(View.VISIBLE);
            } else if (result[1]) {
                this.badgeView.setImageResource(DrawableIds.badgeSecondary);
                this.badgeView.setVisibility(View.VISIBLE);
            } else {
                this.badgeView.setVisibility(View.GONE);
            }
        }
    }

    public GiftEntity getGift() {
        return this.gift;
    }

    /**
     * Always opens the gift list first, then calls showGift only when a gift is bound, so an
     * unbound holder still opens the list.
     */
    public void openGift() {
        Context context = this.layout.getContext();
        GiftEntity gift = this.gift;
        GiftDisplayActivity.openGiftList(context, 0);
        if (gift != null) {
            AppWallManager.getInstance().showGift(gift);
        }
    }

    /**
     * Same identity rule as AnimChildHolder: setting the same object again skips rebinding, and
     * null always resets the views to the defaults.
     */
    public void setGift(GiftEntity entity) {
        if (entity == null || this.gift != entity) {
            this.gift = entity;
            bindIcon();
            bindTitle();
            bindName();
            bindBadge();
        }
    }
}
