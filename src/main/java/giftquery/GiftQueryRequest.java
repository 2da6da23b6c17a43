package giftquery;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

import selector.GiftSelector;

/**
 * Finds the gift whose icon or poster is the image at the given URL. Its one caller asks once that
 * image has been downloaded, so the found gift's icon (or poster) is marked loaded.
 */
public class GiftQueryRequest implements GiftSelector {
    private final String url;

    public GiftQueryRequest(String url) {
        this.url = url;
    }

    @Override
    public Object select(List list) {
        if (url == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GiftEntity gift = (GiftEntity) it.next();
            if (url.equals(gift.getIconPath())) {
                gift.setIconLoaded(true);
                return gift;
            }
            if (url.equals(gift.getPosterPath())) {
                gift.setPosterLoaded(true);
                return gift;
            }
        }
        return null;
    }
}
