/*
 * Clickable container that opens the gift list through AppWallManager and keeps its child count
 * badge in step with the gift count. The badge is looked up after inflation. While attached, the
 * view is registered as a gift listener, and it refreshes once before registering.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.ViewIds;

import appwall.AppWallManager;

import gift.GiftDao;

public class AppWallView extends RelativeLayout implements View.OnClickListener, GiftDao.GiftListener {

    private AppWallCountView countView;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        onDataChanged();
        AppWallManager.getInstance().addGiftListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGiftList(getContext());
    }

    @Override
    public void onDataChanged() {
        // countView is null until onFinishInflate runs, or when the layout has no appWallCount
        // child, so updates are skipped in that state.
        if (countView != null) {
            int giftCount = AppWallManager.getInstance().getGiftCount();

            if (giftCount > 0) {
                countView.setText(String.valueOf(giftCount));
                countView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the badge from layout, unlike the INVISIBLE used by the badge's own
                // listener.
                countView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeGiftListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        countView = findViewById(ViewIds.appWallCount);
    }
}
