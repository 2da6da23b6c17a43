package app.gift2;

import android.content.Context;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * Works out the state of freshly read gifts: a gift may take part in the carousel once its icon is
 * on disk and it is not installed.
 */
public abstract class GiftPostProcessor {

    public static void process(Context context, List list) {
        for (Object object : list) {
            GiftEntity gift = (GiftEntity) object;
            gift.setCarouselEnabled(gift.isIconLoaded() && !gift.isInstalled());
        }
    }
}
