package giftutil;

import com.prisario.appwall.GiftEntity;

import java.io.File;

import app.util.FileUtil;

/**
 * Rules and file places of the app wall's gifts.
 */
public abstract class GiftUtils {

    /**
     * A gift can be offered when it names a package and a link to open, and its icon is on disk.
     */
    public static boolean isAvailable(GiftEntity gift) {
        return gift.getPackageName() != null && gift.getUrl() != null && gift.isIconLoaded();
    }

    /**
     * Games (type "game") can be played; other gifts are apps.
     */
    public static boolean isPlayable(GiftEntity gift) {
        return "game".equals(gift.getType());
    }

    /**
     * Where the image of a URL is kept: the app's external files (or files) dir, under appwall/,
     * named by the URL's hash so any URL makes a valid file name.
     */
    public static String getFilePath(String url) {
        if (url == null) {
            return null;
        }
        return FileUtil.getExternalFilesDirPath() + "appwall" + File.separator
                + Integer.toHexString(url.hashCode()) + "_" + url.length();
    }

    /**
     * Badges: [0] new (never clicked), [1] the gift is a game.
     */
    public static boolean[] getBadgeFlags(GiftEntity gift) {
        return new boolean[]{gift.getClicked() == 0, isPlayable(gift)};
    }
}
