package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.Logger;

/**
 * The distribution channel of this build, read from the manifest meta-data "channel".
 */
public final class ChannelUtils {

    private static String channel;

    private ChannelUtils() {
    }

    /** Returns the channel name, or null when the manifest declares none. */
    public static String getChannel(Context context) {
        if (channel == null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) channel = info.metaData.getString("channel");
            } catch (Exception e) {
                Logger.error("ChannelUtils", e);
            }
        }
        return channel;
    }
}
