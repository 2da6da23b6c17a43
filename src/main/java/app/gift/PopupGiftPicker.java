/*
 * Chooses a popup-dialog gift. Its own collectEligible moves the priority gift to the front and
 * inspects only the first maxCandidates gifts; select then returns the first one whose dialog
 * count is below the limit. This picker never resets dialog counts, so once every inspected gift
 * reaches the limit, select returns null.
 */
package app.gift;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import config.GiftPreferences;
import app.gift2.GiftDbManager;
import giftdb.PlacementTag;
import giftutil.AppUtils;
import giftutil.GiftUtils;
import app.task.ThreadPools;
import app.util.ActionChain;

/**
 * 弹窗礼品选择器，选择展示次数未达上限的礼品
 */
public class PopupGiftPicker extends GiftPicker {
    private final boolean autoOpen;

    public PopupGiftPicker(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    @Override
    protected List collectEligible(List list, int priority, int maxCandidates) {
        if (maxCandidates < 0) {
            maxCandidates = 1000;
        }

        List eligible = new ArrayList();
        LinkedList linkedList = new LinkedList(list);
        // 将指定位置的礼品移到最前面
        if (!ActionChain.isOutOfRange(list, priority)) {
            // priority is an int, so this is remove(int) by position; the removed gift is then
            // reinserted at the front.
            linkedList.add(0, linkedList.remove(priority));
        }

        // The cap bounds how many gifts are inspected, not how many are kept: with a cap of 2 and
        // the first gift installed, only one gift is returned.
        maxCandidates = Math.min(maxCandidates, linkedList.size());
        for (int i = 0; i < maxCandidates; i++) {
            GiftEntity entity = (GiftEntity) linkedList.get(i);
            if (entity.isInstalled() || !GiftUtils.isAvailable(entity)) {
                continue;
            }
            eligible.add(entity);
        }
        return eligible;
    }

    @Override
    public GiftEntity select(List list) {
        if (!RequestBuilder.canRequest(0, null)) {
            return null;
        }

        int priority = GiftPreferences.getLimit("popdialog");
        if (priority == 0) {
            return null;
        }

        if (!AppUtils.isShowAllowed()) {
            return null;
        }

        List eligible = collectEligible(list, GiftPreferences.getStartIndex("popdialog"), GiftPreferences.getMaxCount("popdialog"));
        if (eligible.isEmpty()) {
            return null;
        }

        for (Object object : eligible) {
            GiftEntity entity = (GiftEntity) object;
            // Unlike the cyclic pickers this is a plain limit: a count of 3 with a limit of 3 is
            // skipped.
            if (entity.getDCount() >= priority) {
                continue;
            }
            if (autoOpen) {
                entity.setDCount(entity.getDCount() + 1);
                ThreadPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        GiftDbManager.getInstance().updateOne(entity, new PlacementTag("popdialog"));
                    }
                });
            }
            return entity;

        }
        return null;
    }


}
