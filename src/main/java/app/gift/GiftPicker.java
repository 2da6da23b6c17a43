/*
 * Base picker whose collectEligible builds the candidate list that subclasses choose from. The
 * gift at the priority position is tried first, then every other uninstalled, available gift in
 * list order, until maxCandidates are gathered; a negative cap means 1000.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import giftutil.GiftUtils;
import selector.GiftSelector;
import app.util.ActionChain;

public abstract class GiftPicker implements GiftSelector {

    protected List collectEligible(List list, int priority, int maxCandidates) {
        if (maxCandidates < 0) {
            maxCandidates = 1000;
        }

        List eligible = new ArrayList();
        // 优先检查指定位置的礼品是否符合条件
        if (!ActionChain.isOutOfRange(list, priority)) {
            GiftEntity entity = (GiftEntity) list.get(priority);
            if (!entity.isInstalled() && GiftUtils.isAvailable(entity)) {
                eligible.add(entity);
                if (eligible.size() >= maxCandidates) {
                    return eligible;
                }
            }

        }

        for (Object object : list) {
            GiftEntity entity = (GiftEntity) object;
            // Skipping by getIndex() keeps the priority gift from being added twice when its index
            // matches its list position.
            if (entity.getIndex() == priority) {
                continue;
            }

            // 检查是否符合条件，若不符合则跳过
            if (entity.isInstalled() || !GiftUtils.isAvailable(entity)) {
                continue;
            }

            eligible.add(entity);
            if (eligible.size() >= maxCandidates) {
                break;
            }

        }
        return eligible;
    }
}
