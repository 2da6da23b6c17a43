/*
 * Binds one gift to a child view inflated into an animated container and turns clicks into gift
 * actions. The constructor inflates the item layout named by AnimParams and caches the optional
 * icon, title, name and badge views. Until setGift supplies a GiftEntity, those views show the
 * AnimParams defaults. handleAction maps a bitmask of actions onto AppWallManager and
 * GiftDisplayActivity calls, and falls back to opening the gift list.
 */
package gift.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.model.switcher.AnimParams;

import appwall.AppWallManager;
import app.ads.DrawableIds;
import appwallres.ViewIds;
import app.appwall.AppWallConfig;
import giftutil.GiftUtils;
import image.loader.BitmapLoader;
import app.giftview.GiftOpener;

public class AnimChildHolder {
    private ImageView badgeView;
    private View childView;
    /**
     * Position of this child in parentGroup, recorded right after inflation.
     */
    private int childIndex;
    private GiftEntity gift;
    private ImageView iconView;
    private TextView nameView;
    private ViewGroup parentGroup;
    private TextView titleView;
    private AnimParams animParams;

    public AnimChildHolder(ViewGroup viewGroup, AnimParams params) {
        this.parentGroup = viewGroup;
        this.animParams = params;
        inflateChild();
        setGift(null);
    }

    /**
     * View.inflate with a root attaches the layout to parentGroup and returns the root, so the new
     * child is taken to be the last child.
     */
    private void inflateChild() {
        View.inflate(this.parentGroup.getContext(), this.animParams.getItemLayout(), this.parentGroup);
        this.childIndex = this.parentGroup.getChildCount() - 1;
        this.childView = this.parentGroup.getChildAt(this.childIndex);
        // Any of these may be null if the layout lacks the id; each bind method checks for that.
        this.iconView = (ImageView) this.childView.findViewById(ViewIds.giftIcon);
        this.titleView = (TextView) this.childView.findViewById(ViewIds.giftTitle);
        this.nameView = (TextView) this.childView.findViewById(ViewIds.giftName);
        this.badgeView = (ImageView) this.childView.findViewById(ViewIds.giftBadge);
        if (AppWallConfig.isLogEnabled()) {
            Log.e("AnimChildHolder", "createChildView:" + this.parentGroup.getChildCount());
        }
    }

    private void bindIcon() {
        if (this.iconView != null) {
            GiftEntity g = this.gift;
            // With no gift the URL is null, so only the placeholder from animParams.getPlaceholder() is shown.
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

    private void bindBadge() {
        ImageView imageView = this.badgeView;
        if (imageView != null) {
            if (this.gift == null) {
                imageView.setVisibility(View.GONE);
                return;
            }
            // The first flag takes precedence over the second; with neither set, the badge is
            // hidden.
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

    /**
     * Stops any animation running on the inflated child.
     */
    public void clearAnimation() {
        this.childView.clearAnimation();
    }

    public GiftEntity getGift() {
        return this.gift;
    }

    public int getChildIndex() {
        return this.childIndex;
    }

    /**
     * Actions are bit flags that combine: 1 marks the gift clicked and opens it, 2 opens the gift
     * list, and 4 calls showGift. With a gift, actions 5 both opens it and calls showGift. If
     * nothing ran, for example actions 0, or 5 with no gift, the gift list is opened anyway.
     */
    public void handleAction(int actions) {
        Context context = this.parentGroup.getContext();
        GiftEntity gift = this.gift;
        boolean handled = false;
        if ((actions & 1) == 1 && gift != null) {
            AppWallManager.getInstance().getGiftManager().markClicked(gift, true);
            GiftOpener.open(context, gift, null);
            handled = true;
        }
        if ((actions & 2) == 2) {
            GiftDisplayActivity.openGiftList(context, 0);
            handled = true;
        }
        if ((actions & 4) == 4 && gift != null) {
            AppWallManager.getInstance().showGift(gift);
            handled = true;
        }
        if (!handled) {
            GiftDisplayActivity.openGiftList(context, 0);
        }
    }

    /**
     * Rebinds only when the entity changes by identity, so setting the same object again does
     * nothing; null always rebinds, which restores the AnimParams defaults and hides the badge.
     */
    public void setGift(GiftEntity entity) {
        if (AppWallConfig.isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("setGiftEntity:").append(getChildIndex()).append(" title:");
            sb.append(entity == null ? "null" : entity.getTitle());
            Log.e("AnimChildHolder", sb.toString());
        }
        if (entity == null || this.gift != entity) {
            this.gift = entity;
            bindIcon();
            bindTitle();
            bindName();
            bindBadge();
        }
    }
}
