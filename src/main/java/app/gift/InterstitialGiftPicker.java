/*
 * Chooses the gift for an interstitial after request, settings and show-permission checks. The
 * first eligible gift whose count has not reached the per-cycle limit wins; when all have, every
 * count restarts at zero and the first gift is chosen. Count changes are queued to the gift
 * database on the IO executor.
 */
package app.gift;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import appwall.AppWallManager;
import config.GiftPreferences;
import app.gift2.GiftDbManager;
import giftdb.PlacementTag;
import giftutil.AppUtils;
import app.task.ThreadPools;

/**
 * 插屏礼品选择器，选择展示次数未达上限的礼品
 */
public class InterstitialGiftPicker extends GiftPicker {
    private final boolean autoShow;
    private final String adPlacement;

    public InterstitialGiftPicker(boolean autoShow, String adPlacement) {
        this.autoShow = autoShow;
        this.adPlacement = adPlacement;
    }

    @Override
    public GiftEntity select(List list) {
        if (!RequestBuilder.canRequest(2, adPlacement)) {
            return null;
        }

        if (!AppWallManager.getInstance().getSettings().isShowGifts()) {
            return null;
        }

        // The interstitial limit is the number of shows per cycle; 0 turns the placement off.
        int priority = GiftPreferences.getLimit("interstitial");
        if (priority == 0) {
            return null;
        }
        if (!AppUtils.isShowAllowed()) {
            return null;
        }
        List eligible = collectEligible(list, GiftPreferences.getStartIndex("interstitial"), GiftPreferences.getMaxCount("interstitial"));
        if (eligible.isEmpty()) {
            return null;
        }

        for (Object object : eligible) {
            GiftEntity entity = (GiftEntity) object;
            // Counts run in cycles of priority+1: with a limit of 3, counts 0, 1 and 2 pass, 3 is
            // exhausted, and 4 wraps to 4%4 = 0.
            if (entity.getICount() % (priority + 1) < priority) {
                if (autoShow) {
                    // The count is raised before the write is queued, so the queued update carries
                    // the new value.
                    entity.setICount(entity.getICount() + 1);
                    ThreadPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftDbManager.getInstance().updateOne(entity, new PlacementTag("interstitial"));
                        }
                    });
                }
                return entity;
            }

        }

        // 清空缓存的次数
        for (Object object : eligible) {
            ((GiftEntity) object).setICount(0);
        }
        GiftEntity entity = (GiftEntity) eligible.get(0);
        if (autoShow) {
            entity.setICount(1);
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDbManager.getInstance().updateAll(eligible, new PlacementTag("interstitial"));
            }
        });
        return entity;
    }


}
