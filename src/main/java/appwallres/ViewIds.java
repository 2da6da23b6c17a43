package appwallres;

import com.prisario.equalizer.R;

/**
 * Ids of the views of an app wall gift item (layout appwall_gift_item).
 */
public abstract class ViewIds {
    public static int giftIcon = R.id.appwall_gift_icon;
    public static int giftTitle = R.id.appwall_gift_title;
    public static int giftName = R.id.appwall_gift_name;
    public static int giftBadge = R.id.appwall_gift_badge;
}
