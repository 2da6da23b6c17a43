/*
 * Opens the app's Play Store page: rateApp builds the details URL from the context's package name,
 * openUrl fires a VIEW intent for it, and the thanks toast appears only when the launch succeeded.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public abstract class StoreUtil {
    public static boolean rateApp(Context context) {
        String url = buildStoreUrl(context.getPackageName());
        boolean isOpened = openUrl(context, url);
        if (isOpened) {
            ToastUtils.showToast(context, StringRes.rateThanks, 3000);
        }
        return isOpened;
    }

    public static String buildStoreUrl(String appId) {
        return "https://play.google.com/store/apps/details?id=" + appId;
    }

    /**
     * A missing package makes getPackageInfo throw, which is logged and reported as false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 16384);
            return info != null;
        } catch (Exception e) {
            Logger.error("AppUtil", e);
            return false;
        }
    }

    /**
     * Pins the intent to the Play Store app only when it is installed; otherwise any app that
     * handles the URL may open it. The new-task flag lets a non-Activity context start it, and any
     * failure, such as no handler, is logged and returns false.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (isPackageInstalled(context, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.setData(Uri.parse(url));
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("AppUtil", e);
            return false;
        }
    }
}
