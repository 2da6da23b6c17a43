package app.util;

import android.os.Build;

/**
 * Tells device makers and their system skins apart, from Build.MANUFACTURER, BRAND and
 * FINGERPRINT, for the places that need maker-specific handling (permissions, volume, battery).
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static boolean isManufacturer(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean isBrand(String brand) {
        return Build.BRAND != null && Build.BRAND.equalsIgnoreCase(brand);
    }

    public static boolean isMiui() {
        return isManufacturer("xiaomi");
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isSmartisan() {
        return isManufacturer("smartisan");
    }

    public static boolean isEssential() {
        return isManufacturer("essential");
    }

    /** An unbranded build, as emulators and AOSP images have ("generic" brand or fingerprint). */
    public static boolean isGenericRom() {
        return (Build.BRAND != null && Build.BRAND.startsWith("generic"))
                || (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic"));
    }

    /** vivo builds, on which setStreamVolume may move the music stream by whole key steps only. */
    public static boolean hasStepVolumeQuirk() {
        return isVivo();
    }

    /** OPPO builds, on which setStreamVolume may be ignored while music plays. */
    public static boolean hasVolumeKeyQuirk() {
        return isOppo();
    }

    /**
     * On the quirky builds the stream level lags the volume the app asked for, so the fraction
     * the app last set is the one to show.
     */
    public static boolean useCachedVolume() {
        return hasStepVolumeQuirk() || hasVolumeKeyQuirk();
    }

    /** System skins with their own battery manager, where the system whitelist request fails. */
    public static boolean isCustomRom() {
        return isMiui() || isHuawei() || isOppo() || isVivo() || isSmartisan();
    }

    /** Before Android 6 there is no battery-optimisation whitelist to ask for. */
    public static boolean isLegacyRom() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
