package giftutil;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.ads2.AdConfig;
import appwall.AppWallManager;

/**
 * Gift-side app checks.
 */
public abstract class AppUtils {

    /**
     * Gifts are pushed (rate, popup, interstitial) only while the user has clicked fewer gifts
     * than the server's max click count (AdConfig, from the version document).
     */
    public static boolean isShowAllowed() {
        List<GiftEntity> gifts = AppWallManager.getInstance().getGiftManager().getGiftList();
        int clicked = 0;
        for (GiftEntity gift : gifts) {
            if (gift.getClicked() > 0) {
                clicked++;
            }
        }
        return clicked < AdConfig.getMaxClickCount();
    }
}
