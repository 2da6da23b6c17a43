/*
 * Static accessors over one lazily created PreferenceStore that holds ad and rating settings.
 * Getters read keys with fallback defaults, setters write single values, and applyRemoteConfig
 * writes a batch taken from a GiftVersion. Per-category keys are built by joining a prefix, the
 * classify string and a suffix, so readers and applyRemoteConfig must use the same spelling. The
 * max click count is cached in a static field, and that cache is cleared after each remote apply.
 */
package app.ads2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BitUtil;
import app.util.ObjectUtil;

import adsettings.ClassifyInterval;

import app.gift3.GiftVersion;

import prefs.PreferenceStore;

public abstract class AdConfig {


    /**
     * 是否启用广告五星好评
     */
    public static boolean isAdvRateEnabled() {
        return getPreferences().getBoolean("preference_key_adv_rate", true);
    }


    /**
     * 获取app的打开数
     */
    public static int getAppOpenCount() {
        return getPreferences().getInt("app_open_count", 0);
    }


    /**
     * Banner 类别是否包含该 id，未配置时返回默认值
     */
    public static boolean isBannerIdListed(String classify, int id, boolean defaultValue) {
        String key = "banner_" + classify;
        PreferenceStore pref = getPreferences();
        // A key that was never stored yields defaultValue, but a stored value with no matching id
        // yields false. The string is split on runs of non-digits, so "3,7 12" gives 3, 7 and 12,
        // and each piece is parsed with a fallback of -1.
        if (!pref.contains(key)) return defaultValue;
        String banner = pref.getString(key, null);
        if (banner != null)
            for (String idStr : banner.split("\\D+"))
                if (id == ObjectUtil.parseIntOrDefault(idStr, -1))
                    return true;
        return false;
    }

    /**
     * 礼物弹窗的间隔次数
     */
    public static int getGiftDialogIntervalCount() {
        return getPreferences().getInt("gift_dialog_interval_count", 0);
    }

    /**
     * 获取类别的间隔次数
     */
    public static int getIntervalCount(String classify, String type, int defaultValue) {
        return getPreferences().getInt("interval_" + classify + type, defaultValue);
    }

    /**
     * 插页广告标志位 1 是否设置，-1 无效数据
     */
    public static int getInterstitialFlag(String classify) {
        int flags = getPreferences().getInt("interstitial_" + classify + "flags", -1);
        // Stored values of zero or below, including the -1 used when the key is absent, are
        // reported as -1; otherwise the mask-1 test maps to 1 or 0.
        if (flags <= 0) return -1; //无效数据
        return BitUtil.hasFlag(flags, 1) ? 1 : 0;
    }


    /**
     * -1 means not loaded yet; it is filled on the first read and reset by applyRemoteConfig.
     */
    private static int cachedMaxClickCount = -1;

    public static int getMaxClickCount() {
        if (cachedMaxClickCount == -1)
            cachedMaxClickCount = getPreferences().getInt("max_click_count", 3);
        return cachedMaxClickCount;
    }


    private static volatile PreferenceStore preferences;

    /**
     * Double-checked locking on the volatile field: the store gets its reset keys before it is
     * assigned, so a thread that reads a non-null field sees it already configured.
     */
    private static PreferenceStore getPreferences() {
        if (preferences == null) {
            synchronized (AdConfig.class) {
                if (preferences == null) {
                    PreferenceStore store = new PreferenceStore("preference_advertisement");
                    store.addResetKeys("preference_key_adv_rate_again", "preference_key_rate_dialog_count", "rate_reset_count");
                    preferences = store;
                }
            }
        }
        return preferences;
    }


    /**
     * 设置app的打开数
     */
    public static void setAppOpenCount(int count) {
        getPreferences().putInt("app_open_count", count);
    }


    /**
     * 设置是否启用广告五星好评
     */
    public static void setAdvRateEnabled(boolean enabled) {
        getPreferences().putBoolean("preference_key_adv_rate", enabled);
    }


    /**
     * Collects every value into one map and writes it with a single putAll. For each category it
     * writes the main and extra counts, which getIntervalCount reads back with type "main" or
     * "extra", plus the flags and the banner string. A negative gift interval is skipped so the
     * previous value stays; max click count is always written.
     */
    public static void applyRemoteConfig(GiftVersion version) {
        List<ClassifyInterval> classifyIntervals = version.getClassifyIntervals();
        Map<String, Object> map = new HashMap<>();
        for (ClassifyInterval interval : classifyIntervals) {
            map.put("interval_" + interval.getClassify() + "main", interval.getMainCount());
            map.put("interval_" + interval.getClassify() + "extra", interval.getExtraCount());
            map.put("interstitial_" + interval.getClassify() + "flags", interval.getFlags());

            map.put("banner_" + interval.getClassify(), interval.getBanner());
        }
        if (version.getGiftDialogIntervalCount() >= 0) {
            map.put("gift_dialog_interval_count", version.getGiftDialogIntervalCount());
        }
        map.put("max_click_count", version.getMaxClickCount());

        getPreferences().putAll(map);

        // Clears the cache so the next getMaxClickCount reads the value just written.
        cachedMaxClickCount = -1;
    }


    public static boolean isSaveAppOpenCount() {
        return getPreferences().getBoolean("save_app_open_count", false);
    }
}
