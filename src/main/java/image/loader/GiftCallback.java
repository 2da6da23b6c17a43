/*
 * Receives a loaded GiftEntity through its single callback method.
 */
package image.loader;

import com.prisario.appwall.GiftEntity;

public interface GiftCallback {

    public void onGiftLoaded(GiftEntity giftEntity);

}
