/*
 * Stores and reads the app's settings as one shared object over BasePreferences, opened with the
 * name equalizer_preference. Each setting has a private method that returns its key string. Its
 * setter and getter both pass that same key to the inherited put and get calls, so the pair always
 * reaches one stored entry. Getters supply their own default for when nothing has been stored, and
 * the defaults differ per setting, so an unset flag may read as true. Callers reach it only
 * through getInstance, because the constructor is private.
 */
package app.ui;

import app.prefs.BasePreferences;
import pro.ProStatus;

public class SettingsManager extends BasePreferences {
    /**
     * Holds the one shared object; it stays null until getInstance first runs and is never reset
     * afterward.
     */
    private static volatile SettingsManager instance;

    /**
     * Private so that getInstance is the only way to build one; the name given to the superclass
     * selects the store that every call below reads and writes.
     */
    private SettingsManager() {
        super("equalizer_preference");
    }

    /**
     * Creates the object on first use. The outer null check skips the lock once the object exists.
     * The inner check, made under the class lock, stops a second thread that passed the outer
     * check at the same moment from building another one.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static, unlike the other key methods, but it returns a fixed string in the same way and
     * serves both setFloatingBooster and isFloatingBooster.
     */
    private static String floatingBoosterKey() {
        return "preference_floating_booster";
    }

    /**
     * Each key method returns a fixed string. Renaming one moves where its setter and getter read
     * and write, so values saved under the old string would no longer be found.
     */
    private String firstThemeEnableKey() {
        return "preference_first_theme_enable";
    }

    private String floatingEnableKey() {
        return "preference_floating_enable";
    }

    private String lastSourceMusicPlayKey() {
        return "preference_last_source_music_play";
    }

    private String lightingEnableKey() {
        return "preference_lighting_enable";
    }

    private String notifyStyleKey() {
        return "preference_notify_style";
    }

    private String presetEdgePositionKey() {
        return "preference_preset_edge_position";
    }

    private String rotateOrientationKey() {
        return "preference_rotate_orientation";
    }

    private String runSpeedKey() {
        return "preference_run_speed";
    }

    private String showKeepAliveDotKey() {
        return "preference_show_keep_alive_dot";
    }

    private String showRecordPermissionDialogKey() {
        return "preference_show_record_permission_dialog";
    }

    private String tabIndexKey() {
        return "preference_tab_index";
    }

    private String themeTypeKey() {
        return "preference_theme_type";
    }

    private String unlinkRadiusKey() {
        return "preference_unlink_radius";
    }

    private String usePresetEdgeKey() {
        return "preference_use_preset_edge";
    }

    private String vibrationSettingKey() {
        return "preference_vibration_setting";
    }

    private String allowedAppsKey() {
        return "preference_allowed_apps";
    }

    private String boosterMemoryKey() {
        return "preference_booster_memory";
    }

    private String customMusicPlayerKey() {
        return "preference_custom_music_player";
    }

    private String degreesSpeedKey() {
        return "preference_degrees_speed";
    }

    private String firstClickMaxVolumeKey() {
        return "preference_first_click_max_volume";
    }

    private String firstPermissionsKey() {
        return "preference_first_permissions";
    }

    public void setShowKeepAliveDot(boolean enabled) {
        putBoolean(showKeepAliveDotKey(), enabled);
    }

    public void setShowRecordPermissionDialog(boolean enabled) {
        putBoolean(showRecordPermissionDialogKey(), enabled);
    }

    /**
     * Stores the index as given, with no bounds check; getTabIndex returns 0 when unset.
     */
    public void setTabIndex(int index) {
        putInt(tabIndexKey(), index);
    }

    public void setThemeType(String str) {
        putString(themeTypeKey(), str);
    }

    public void setUnlinkRadius(boolean enabled) {
        putBoolean(unlinkRadiusKey(), enabled);
    }

    public void setUsePresetEdge(boolean enabled) {
        putBoolean(usePresetEdgeKey(), enabled);
    }

    public void setVibrationSetting(int setting) {
        putInt(vibrationSettingKey(), setting);
    }

    public void setLightingEnable(boolean enabled) {
        putBoolean(lightingEnableKey(), enabled);
    }

    /**
     * Stores any float without a range check; getRunSpeed falls back to 0.3f when unset.
     */
    public void setRunSpeed(float speed) {
        putFloat(runSpeedKey(), speed);
    }

    /**
     * A getter returns its given default until the matching setter has stored a value; here an
     * unset entry reads as false.
     */
    public boolean isFloatingEnable() {
        return getBoolean(floatingEnableKey(), false);
    }

    public boolean isFloatingBooster() {
        return getBoolean(floatingBoosterKey(), false);
    }

    /**
     * Reads as true until a value has been stored with setFirstThemeEnable.
     */
    public boolean isFirstThemeEnable() {
        return getBoolean(firstThemeEnableKey(), true);
    }

    /**
     * Returns null when nothing has been stored, so callers must handle a missing value.
     */
    public String getLastSourceMusicPlay() {
        return getString(lastSourceMusicPlayKey(), null);
    }

    public boolean isShowRecordPermissionDialog() {
        return getBoolean(showRecordPermissionDialogKey(), true);
    }

    public boolean isLightingEnable() {
        return getBoolean(lightingEnableKey(), true);
    }

    /**
     * Uses a literal key rather than a key method. The same string appears in
     * setNotificationAccessTryCount and resetNotificationAccessTryCount, and all three must match.
     * Returns 0 when unset.
     */
    public int getNotificationAccessTryCount() {
        return getInt("preference_notification_access_try_count", 0);
    }

    /**
     * Defaults to 2 when no style has been stored.
     */
    public int getNotifyStyle() {
        return getInt(notifyStyleKey(), 2);
    }

    public int getPresetEdgePosition() {
        return getInt(presetEdgePositionKey(), 0);
    }

    public boolean isRotateOrientation() {
        return getBoolean(rotateOrientationKey(), true);
    }

    public float getRunSpeed() {
        return getFloat(runSpeedKey(), 0.3f);
    }

    public boolean isShowKeepAliveDot() {
        return getBoolean(showKeepAliveDotKey(), true);
    }

    public int getTabIndex() {
        return getInt(tabIndexKey(), 0);
    }

    /**
     * Defaults to the string theme_01 when no theme has been stored.
     */
    public String getThemeType() {
        return getString(themeTypeKey(), "theme_01");
    }

    public boolean isUnlinkRadius() {
        return getBoolean(unlinkRadiusKey(), false);
    }

    public boolean isUsePresetEdge() {
        return getBoolean(usePresetEdgeKey(), false);
    }

    /**
     * Defaults to 1 when unset.
     */
    public int getVibrationSetting() {
        return getInt(vibrationSettingKey(), 1);
    }

    public boolean isFirstClickMaxVolume() {
        return getBoolean(firstClickMaxVolumeKey(), true);
    }

    public boolean isFirstPermissions() {
        return getBoolean(firstPermissionsKey(), true);
    }

    /**
     * Removes the entry instead of writing 0, so the next getNotificationAccessTryCount falls back
     * to its default of 0.
     */
    public void resetNotificationAccessTryCount() {
        remove("preference_notification_access_try_count");
    }

    public void setAllowedApps(boolean enabled) {
        putBoolean(allowedAppsKey(), enabled);
    }

    public void setCustomMusicPlayer(String str) {
        putString(customMusicPlayerKey(), str);
    }

    public void setDegreesSpeed(float speed) {
        putFloat(degreesSpeedKey(), speed);
    }

    /**
     * Literal key shared with isEdgeLightingWhilePlaying, which reads as true until this setter
     * stores false.
     */
    public void setEdgeLightingWhilePlaying(boolean enabled) {
        putBoolean("preference_edge_lighting_while_playing", enabled);
    }

    public void setFirstClickMaxVolume(boolean enabled) {
        putBoolean(firstClickMaxVolumeKey(), enabled);
    }

    public void setFirstPermissions(boolean enabled) {
        putBoolean(firstPermissionsKey(), enabled);
    }

    public boolean isAllowedApps() {
        return getBoolean(allowedAppsKey(), false);
    }

    public void setFirstThemeEnable(boolean enabled) {
        putBoolean(firstThemeEnableKey(), enabled);
    }

    /**
     * Defaults to true when unset.
     */
    public boolean isBoosterMemory() {
        return getBoolean(boosterMemoryKey(), true);
    }

    public void setFloatingBooster(boolean enabled) {
        putBoolean(floatingBoosterKey(), enabled);
    }

    public void setFloatingEnable(boolean enabled) {
        putBoolean(floatingEnableKey(), enabled);
    }

    /**
     * Returns null when no player has been stored, the same fallback that getLastSourceMusicPlay
     * uses.
     */
    public String getCustomMusicPlayer() {
        return getString(customMusicPlayerKey(), null);
    }

    public void setLastSourceMusicPlay(String str) {
        putString(lastSourceMusicPlayKey(), str);
    }

    public void setNotificationAccessTryCount(int count) {
        putInt("preference_notification_access_try_count", count);
    }

    /**
     * Defaults to 0.34f, which differs slightly from the 0.3f run speed default.
     */
    public float getDegreesSpeed() {
        return getFloat(degreesSpeedKey(), 0.34f);
    }

    public void setNotifyStyle(int style) {
        putInt(notifyStyleKey(), style);
    }

    public boolean isEdgeLightingWhilePlaying() {
        return getBoolean("preference_edge_lighting_while_playing", true);
    }

    public void setPresetEdgePosition(int position) {
        putInt(presetEdgePositionKey(), position);
    }

    public void setRotateOrientation(boolean enabled) {
        putBoolean(rotateOrientationKey(), enabled);
    }

    /**
     * The settings screen's auto-effect row (a PreferenceItemView on this store) writes this key.
     */
    private String autoEnabledKey() {
        return "preference_auto_enabled";
    }

    private String showBatteryTipKey() {
        return "preference_show_battery_tip";
    }

    public boolean isAutoEnabled() {
        return getBoolean(autoEnabledKey(), false);
    }

    /**
     * True until the battery row has been tapped once.
     */
    public boolean isShowBatteryTip() {
        return getBoolean(showBatteryTipKey(), true);
    }

    public void setShowBatteryTip(boolean enabled) {
        putBoolean(showBatteryTipKey(), enabled);
    }

    /**
     * The purchase that unlocks the max booster from the floating panel: it follows the app's
     * purchase state.
     */
    public boolean isPurchased() {
        return ProStatus.isPro();
    }

    /**
     * The effect refresh mode; in mode 2 the effect is refreshed on each play state change while
     * the service runs.
     */
    public int getMode() {
        return getInt("preference_mode", 0);
    }

    public void setBoosterTipShown(boolean shown) {
        putBoolean("preference_booster_tip_shown", shown);
    }
}
