/*
 * Swaps between two children, one visible; current indexes the visible one, and each new gift is
 * loaded into the hidden one before the swap.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.prisario.appwall.model.switcher.AnimParams;
import com.prisario.equalizer.R;

import app.ads.DrawableIds;
import app.gift.SidebarGiftPicker;
import appwall.AppWallManager;
import gift.ui.AnimChildHolder;

/**
 * The sidebar gift entry: two gift items, one shown; playAnimation picks the next sidebar gift and
 * slides it in over the current one. A click opens the shown gift, or the gift list without one.
 */
public class AppWallSidebarAnimLayout extends FrameLayout implements View.OnClickListener {
    private final AnimChildHolder[] holders = new AnimChildHolder[2];
    /**
     * Either 0 or 1; it starts at 0, so the first holder's child is the one shown.
     */
    private int current;

    public AppWallSidebarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnimParams params = new AnimParams(R.layout.appwall_gift_item,
                context.getResources().getDrawable(DrawableIds.defaultIcon),
                context.getString(R.string.appwall_default_title), context.getString(R.string.appwall_default_name));
        holders[0] = new AnimChildHolder(this, params);
        holders[1] = new AnimChildHolder(this, params);
        // Hide the second child so only holders[0]'s view shows at start.
        getChildAt(holders[1].getChildIndex()).setVisibility(View.INVISIBLE);
        setOnClickListener(this);
    }

    public void playAnimation() {
        GiftEntity gift = AppWallManager.getInstance().getGiftManager().pick(new SidebarGiftPicker(true));
        // No gift, or the one already shown, leaves the views as they are, so a repeated pick does
        // not replay the slide.
        if (gift == null || gift.equals(holders[current].getGift())) {
            return;
        }
        // Flips between the two holders: 0 gives 1, 1 gives 0.
        int next = 1 - current;
        holders[next].setGift(gift);
        View out = getChildAt(holders[current].getChildIndex());
        View in = getChildAt(holders[next].getChildIndex());
        holders[current].clearAnimation();
        in.setVisibility(View.VISIBLE);
        // Y values are fractions of each view's own height: the new child rises from one height
        // below into place while the old one moves one height up.
        in.startAnimation(slide(1f, 0f));
        out.startAnimation(slide(0f, -1f));
        // An attached animation keeps the child drawn while invisible, so the old view still
        // slides out and then stays hidden.
        out.setVisibility(View.INVISIBLE);
        current = next;
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    @Override
    public void onClick(View v) {
        holders[current].handleAction(1);
    }
}
