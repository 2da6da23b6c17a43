package app.giftview;

import android.content.Context;

import com.prisario.adv.listener.GiftDisplayListener;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;

/**
 * Opens one gift full screen (GiftDisplayActivity); the follow-up runs once that screen is gone,
 * or at once when it could not be shown.
 */
public abstract class GiftOpener {

    public static void open(Context context, GiftEntity gift, final Runnable then) {
        GiftDisplayActivity.show(context, gift, new GiftDisplayListener() {
            private boolean done;

            @Override
            public void onDisplayResult(boolean shown) {
                if (!shown) {
                    onClose();
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
                if (!done && then != null) {
                    done = true;
                    then.run();
                }
            }
        });
    }
}
