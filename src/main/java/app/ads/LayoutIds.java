/*
 * Public static int holders for layouts, mixing named fields from the generated R class with
 * lettered fields set to fixed literals. None are final, so a caller can swap in another layout
 * before a dialog reads the field.
 */
package app.ads;

import com.prisario.equalizer.R;

public abstract class LayoutIds {
    public static int exitAdDialog = R.layout.ads_exit_ad_dialog;
    public static int exitNativeAd = R.layout.ads_exit_native_ad;
    public static int exitGiftDialog = R.layout.ads_exit_gift_dialog;
    public static int giftPosterDialog = R.layout.ads_gift_poster_dialog;
    public static int giftItem = R.layout.ads_gift_item;
    /**
     * The lettered layouts keep these literal values even when the R class changes, unlike the
     * R-based fields before and after them.
     */
    public static int layoutA = 2131492892;
    public static int layoutB = 2131492899;
    public static int layoutC = 2131492900;
    public static int layoutD = 2131492901;
    public static int layoutE = 2131492902;
    public static int layoutF = 2131492903;
    public static int layoutG = 2131492923;
    public static int layoutH = 2131492924;
    public static int layoutI = 2131492925;
    public static int layoutJ = 2131492926;
    public static int layoutK = 2131492927;
    public static int layoutL = 2131492928;
    public static int layoutM = 2131492929;
    public static int layoutN = 2131492932;
    public static int layoutO = 2131492933;
    public static int layoutP = 2131492934;
    public static int layoutQ = 2131492941;
    public static int layoutR = 2131492971;
    public static int layoutS = 2131492972;
    public static int layoutT = 2131493000;
    public static int layoutU = 2131493008;

    /**
     * rateDialogLand is a second rate dialog layout; choosing between it and rateDialog is left to
     * whoever reads the fields.
     */
    public static int giftWallDialog = R.layout.ads_gift_wall_dialog;
    public static int nativeAdDialog = R.layout.ads_native_ad_dialog;
    public static int rateDialog = R.layout.ads_rate_dialog;
    public static int rateDialogLand = R.layout.ads_rate_dialog_land;
}
