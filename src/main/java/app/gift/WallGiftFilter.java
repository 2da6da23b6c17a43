/*
 * Lists every uninstalled gift whose getIndex() is at or above the wall start index, with no
 * availability check, no cap and no call to collectEligible.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import config.GiftPreferences;

/**
 * 礼品墙过滤器，遍历礼品列表并筛选符合条件的礼品
 */
public class WallGiftFilter extends GiftPicker {
    @Override
    public List select(List list) {
        int priority = GiftPreferences.getStartIndex("wall");
        List eligible = new ArrayList();
        for (Object object : list) {
            GiftEntity entity = (GiftEntity) object;
            if (entity.getIndex() >= priority && !entity.isInstalled()) {
                eligible.add(entity);
            }
        }
        return eligible;
    }


}
