/*
 * Public static int holders for view ids used by the ad, gift and rate views and the app wall's
 * image loader. Named fields take their values from the generated R.id class. The lettered fields,
 * viewA to viewZ0 and viewUpperA to viewUpperZ, and the named ratePulse and starIndex, are fixed
 * literals that do not follow R. None are final, so any code can reassign one and every later
 * reader sees that value. The class is abstract with only static members, so it is used by name
 * and cannot be instantiated directly.
 */
package app.ads;

import com.prisario.equalizer.R;

public abstract class ViewIds {
    /**
     * Named ids for the native ad and gift views, all from R.id, so they stay in step with the
     * resources when those are regenerated.
     */
    public static int nativeAdLayout = R.id.ads_native_ad_layout;
    public static int adContainer = R.id.ads_ad_container;
    public static int adArea = R.id.ads_ad_area;
    public static int giftContainer = R.id.ads_gift_container;
    public static int giftIcon = R.id.ads_gift_icon;
    public static int giftTitle = R.id.ads_gift_title;
    public static int giftDescription = R.id.ads_gift_description;
    public static int giftPoster = R.id.ads_gift_poster;
    public static int giftAction = R.id.ads_gift_action;
    public static int giftFrame = R.id.ads_gift_frame;
    public static int giftItemIcon = R.id.ads_gift_item_icon;
    public static int giftItemTitle = R.id.ads_gift_item_title;
    public static int giftItemDescription = R.id.ads_gift_item_description;
    /**
     * The lettered ids come in pairs, viewX and viewX0, each with its own literal; the two halves
     * of a pair hold different values and cannot be swapped for each other.
     */
    public static int viewA = 2131296332;
    public static int viewA0 = 2131296418;
    public static int viewB = 2131296333;
    public static int viewB0 = 2131296419;
    public static int viewC = 2131296334;
    public static int viewC0 = 2131296420;
    public static int viewD = 2131296335;
    public static int viewD0 = 2131296422;
    public static int viewE = 2131296336;
    public static int viewE0 = 2131296711;
    public static int viewF = 2131296337;
    public static int viewF0 = 2131296713;
    public static int viewG = 2131296338;
    public static int viewG0 = 2131296714;
    public static int viewH = 2131296342;
    public static int viewH0 = 2131296715;
    public static int viewI = 2131296343;
    public static int viewI0 = 2131296716;
    public static int viewJ = 2131296344;
    public static int viewJ0 = 2131296717;
    public static int viewK = 2131296346;
    public static int viewK0 = 2131296718;
    public static int viewL = 2131296347;
    public static int viewL0 = 2131296719;
    public static int viewM = 2131296348;
    public static int viewM0 = 2131296721;
    public static int viewN = 2131296349;
    public static int viewN0 = 2131296722;
    public static int viewO = 2131296350;
    public static int viewO0 = 2131296723;
    public static int viewP = 2131296351;
    public static int viewP0 = 2131296724;
    public static int viewQ = 2131296352;
    public static int viewQ0 = 2131296725;
    public static int viewR = 2131296354;
    public static int viewR0 = 2131296730;
    public static int viewS = 2131296355;
    public static int viewS0 = 2131296731;
    public static int viewT = 2131296356;
    public static int viewT0 = 2131296732;
    public static int viewU = 2131296357;
    public static int viewU0 = 2131296733;
    public static int viewV = 2131296358;
    public static int viewV0 = 2131296800;
    public static int viewW = 2131296359;
    public static int viewW0 = 2131296801;
    /**
     * ratePulse and starIndex are named fields but, like the lettered ones around them, hold
     * literals rather than R.id values.
     */
    public static int ratePulse = 2131296360;
    public static int viewX0 = 2131296875;
    public static int viewY = 2131296361;
    public static int viewY0 = 2131297198;
    public static int starIndex = 2131296362;
    public static int viewZ0 = 2131297199;

    /**
     * A further set of literals, viewUpperA to viewUpperZ, with no paired 0 field; their values
     * rise in order but with gaps.
     */
    public static int viewUpperA = 2131296363;
    public static int viewUpperB = 2131296364;
    public static int viewUpperC = 2131296365;
    public static int viewUpperD = 2131296366;
    public static int viewUpperE = 2131296367;
    public static int viewUpperF = 2131296368;
    public static int viewUpperG = 2131296369;
    public static int viewUpperH = 2131296370;
    public static int viewUpperI = 2131296371;
    public static int viewUpperJ = 2131296372;
    public static int viewUpperK = 2131296373;
    public static int viewUpperL = 2131296397;
    public static int viewUpperM = 2131296398;
    public static int viewUpperN = 2131296400;
    public static int viewUpperO = 2131296403;
    public static int viewUpperP = 2131296404;
    public static int viewUpperQ = 2131296405;
    public static int viewUpperR = 2131296406;
    public static int viewUpperS = 2131296407;
    public static int viewUpperT = 2131296408;
    public static int viewUpperU = 2131296409;
    public static int viewUpperV = 2131296411;
    public static int viewUpperW = 2131296413;
    public static int viewUpperX = 2131296414;
    public static int viewUpperY = 2131296415;
    public static int viewUpperZ = 2131296417;

    // the app wall's image loader: tag key of the URL an ImageView is loading
    public static int imageUrlTag = R.id.appwall_image_url_tag;

    // the ad dialogs (app.dialog)
    public static int adActionButton = R.id.ads_ad_action_button;
    /**
     * The dialog ids below are all from R.id and listed alphabetically; a dialog layout must
     * declare each id it looks up, or the lookup finds no view.
     */
    public static int adCard = R.id.ads_ad_card;
    public static int bottomLayout = R.id.ads_bottom_layout;
    public static int closeButton = R.id.ads_close_button;
    public static int contentPanel = R.id.ads_content_panel;
    public static int detailText = R.id.ads_detail_text;
    public static int dialogCard = R.id.ads_dialog_card;
    public static int giftActionButton = R.id.ads_gift_action_button;
    public static int giftCard = R.id.ads_gift_card;
    public static int giftInstallButton = R.id.ads_gift_install_button;
    public static int giftStub = R.id.ads_gift_stub;
    public static int headerBackground = R.id.ads_header_background;
    public static int headlineText = R.id.ads_headline_text;
    public static int hintText = R.id.ads_hint_text;
    public static int labelText = R.id.ads_label_text;
    public static int laterButton = R.id.ads_later_button;
    public static int messageText = R.id.ads_message_text;
    public static int nameText = R.id.ads_name_text;
    public static int negativeButton = R.id.ads_negative_button;
    public static int positiveButton = R.id.ads_positive_button;
    public static int rateButton = R.id.ads_rate_button;
    public static int rateImage = R.id.ads_rate_image;
    public static int rateLayout = R.id.ads_rate_layout;
    public static int starContainer = R.id.ads_star_container;
    public static int summaryText = R.id.ads_summary_text;
    public static int titleText = R.id.ads_title_text;
    public static int topBar = R.id.ads_top_bar;
}
