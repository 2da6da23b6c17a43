/*
 * Chooses the sidebar gift using the sidebar count, with the same cycle rule as the rate and
 * interstitial pickers but without the request-permission and show-allowed checks those perform.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import config.GiftPreferences;
import app.gift2.GiftDbManager;
import giftdb.PlacementTag;
import app.task.ThreadPools;

/**
 * 侧面条选择器，选择展示次数未达上限的礼品
 */
public class SidebarGiftPicker extends GiftPicker {
    private boolean autoShow;

    public SidebarGiftPicker(boolean auto) {
        this.autoShow = auto;
    }


    @Override
    public GiftEntity select(List list) {
        int priority = GiftPreferences.getLimit("sidebar");
        if (priority == 0) {
            return null;
        }
        List eligible = collectEligible(list, GiftPreferences.getStartIndex("sidebar"), GiftPreferences.getMaxCount("sidebar"));
        if (eligible.isEmpty()) {
            return null;
        }

        for (Object object : eligible) {
            GiftEntity entity = (GiftEntity) object;
            // A gift passes while sCount % (limit+1) is below the limit; for example, with a limit
            // of 1, counts 0 and 2 pass and 1 does not.
            if (entity.getSCount() % (priority + 1) < priority) {
                if (autoShow) {
                    entity.setSCount(entity.getSCount() + 1);
                    ThreadPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftDbManager.getInstance().updateOne(entity, new PlacementTag("sidebar"));
                        }
                    });
                }
                return entity;
            }

        }

        // 清空缓存的次数
        for (Object object : eligible) {
            ((GiftEntity) object).setSCount(0);
        }
        // All counts were just reset, so the first candidate starts a fresh cycle; the whole list
        // is written back so the resets are stored too.
        GiftEntity entity = (GiftEntity) eligible.get(0);
        if (autoShow) {
            entity.setSCount(1);
        }
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDbManager.getInstance().updateAll(eligible, new PlacementTag("sidebar"));
            }
        });
        return entity;
    }


}
