/*
 * Chooses the gift for the rate dialog using the rate count. The first candidate still within its
 * cycle of limit+1 is returned; when all are exhausted, every count is cleared and the first
 * candidate starts over. Writes go to the gift database on the IO executor.
 */
package app.gift;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import config.GiftPreferences;
import app.gift2.GiftDbManager;
import giftdb.PlacementTag;
import giftutil.AppUtils;
import app.task.ThreadPools;

/**
 * 评分对话框礼品选择器，选择展示次数未达上限的礼品
 */
public class RateGiftPicker extends GiftPicker {
    private final boolean autoShow;

    public RateGiftPicker(boolean autoShow) {
        this.autoShow = autoShow;
    }

    @Override
    public GiftEntity select(List list) {
        if (!RequestBuilder.canRequest(0, null)) {
            return null;
        }

        // A rate limit of 0 turns the placement off.
        int priority = GiftPreferences.getLimit("rate");
        if (priority == 0) {
            return null;
        }

        if (!AppUtils.isShowAllowed()) {
            return null;
        }

        List eligible = collectEligible(list, GiftPreferences.getStartIndex("rate"), GiftPreferences.getMaxCount("rate"));
        if (eligible.isEmpty()) {
            return null;
        }

        for (Object object : eligible) {
            GiftEntity entity = (GiftEntity) object;
            // With a limit of 2, counts 0 and 1 pass and 2 is exhausted, while 3 wraps to 0.
            if (entity.getRCount() % (priority + 1) < priority) {
                if (autoShow) {
                    entity.setRCount(entity.getRCount() + 1);
                    ThreadPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftDbManager.getInstance().updateOne(entity, new PlacementTag("rate"));
                        }
                    });
                }
                return entity;
            }

        }

        // 清空缓存的次数
        for (Object object : eligible) {
            ((GiftEntity) object).setRCount(0);
        }
        // When autoShow is off the cleared counts stay at zero, but they are still persisted
        // below.
        GiftEntity entity = (GiftEntity) eligible.get(0);
        if (autoShow) {
            entity.setRCount(1);
        }

        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDbManager.getInstance().updateAll(eligible, new PlacementTag("rate"));
            }
        });
        return entity;
    }


}
