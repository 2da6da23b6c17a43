/*
 * Base for per-device permission handling: createForDevice picks a subclass from the DeviceInfo
 * checks, and getPermissionState sends a single permission bit to an overridable getter.
 * isPermissionGranted and tryOpenPermissionSettings then launch a settings screen. Bits map to
 * labels as 2 overlay, 4 launcher shortcut, 8 background start, 16 install shortcut and 32
 * notification. Getters return a PermissionState whose state is 0 when nothing is missing.
 * Subclasses override the getters and the two fallback launchers, isDefaultGranted and
 * isGrantedForOp.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.res.StringIds;
import app.util.BitUtil;
import app.util.DeviceInfo;
import app.util.Logger;

public abstract class PermissionAdapter {

    /**
     * Checks run in this order and the first match wins, so a device matching several predicates
     * gets the earlier adapter. When none match, the result is FallbackPermissionAdapter. Every
     * call creates a new instance.
     */
    public static PermissionAdapter createForDevice() {
        PermissionAdapter adapter;
        if (DeviceInfo.isMiui()) {
            adapter = new MiuiPermissionAdapter();
        } else if (DeviceInfo.isHuawei()) {
            adapter = new HuaweiPermissionAdapter();
        } else if (DeviceInfo.isOppo()) {
            adapter = new OppoPermissionAdapter();
        } else if (DeviceInfo.isSmartisan()) {
            adapter = new SmartisanPermissionAdapter();
        } else if (DeviceInfo.isGenericRom()) {
            adapter = new GenericPermissionAdapter();
        } else if (DeviceInfo.isVivo()) {
            adapter = new VivoPermissionAdapter();
        } else if (DeviceInfo.isEssential()) {
            adapter = new EssentialPermissionAdapter();
        } else {
            adapter = new FallbackPermissionAdapter();
        }
        return adapter;
    }

    /**
     * Labels always come out in fixed bit order, separated by single spaces, however the flags
     * were combined. Other bits are ignored, and 0 gives an empty string. Example: 6 (2|4) gives
     * the overlay label, a space, then the launcher shortcut label.
     */
    public static String getPermissionNames(Context context, int permission) {
        StringBuilder permissionNameBuilder = new StringBuilder();
        if (BitUtil.hasFlag(permission, 2)) {
            permissionNameBuilder.append(context.getString(StringIds.permission_overlay));
        }
        if (BitUtil.hasFlag(permission, 4)) {
            if (permissionNameBuilder.length() > 0) {
                permissionNameBuilder.append(" ");
            }
            permissionNameBuilder.append(context.getString(StringIds.permission_launcher_shortcut));
        }
        if (BitUtil.hasFlag(permission, 8)) {
            if (permissionNameBuilder.length() > 0) {
                permissionNameBuilder.append(" ");
            }
            permissionNameBuilder.append(context.getString(StringIds.permission_background_start));
        }
        if (BitUtil.hasFlag(permission, 16)) {
            if (permissionNameBuilder.length() > 0) {
                permissionNameBuilder.append(" ");
            }
            permissionNameBuilder.append(context.getString(StringIds.permission_install_shortcut));
        }
        if (BitUtil.hasFlag(permission, 32)) {
            if (permissionNameBuilder.length() > 0) {
                permissionNameBuilder.append(" ");
            }
            permissionNameBuilder.append(context.getString(StringIds.permission_notification));
        }
        return permissionNameBuilder.toString();
    }

    /**
     * Opens the overlay screen for this package. If that launch throws, it falls back to
     * isDefaultGranted, so the result says whether any screen was launched.
     */
    private boolean openOverlayPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (PermissionUtil.startActivitySafely(context, intent)) {
            return true;
        }
        return isDefaultGranted(context);
    }

    private boolean openNotificationSettings(Context context) {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The platform package extra is added only from API 26. The "app_package" and "app_uid"
            // extras are always added as well.
            if (Build.VERSION.SDK_INT >= 26) {
                i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
            i.putExtra("app_package", context.getPackageName());
            i.putExtra("app_uid", context.getApplicationInfo().uid);
            // The || short-circuits, so the fallback screen is opened only when this launch fails.
            return PermissionUtil.startActivitySafely(context, i) || isDefaultGranted(context);
        } catch (Exception e) {
            Logger.error("BasePermissionAdapter", e);
        }
        return isDefaultGranted(context);
    }

    /**
     * Background start (bit 8) is reported with state 0 here unless a subclass overrides this.
     */
    protected PermissionState getDefaultPermissionState(Context context) {
        return PermissionState.forCode(8);
    }

    /**
     * Reports state 1 with the overlay label when overlays are not allowed, otherwise forCode(2)
     * with state 0.
     */
    protected final PermissionState getOverlayState(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return PermissionState.forCode(2);
        }
        return PermissionState.forState(1, getPermissionNames(context, 2), 2);
    }

    protected PermissionState getLauncherShortcutState(Context context) {
        // From API 29 the launcher shortcut depends on overlay access. The result keeps code 4 but
        // gets mask 2, so isPermissionGranted opens the overlay screen for it.
        if (Build.VERSION.SDK_INT >= 29 && !Settings.canDrawOverlays(context)) {
            return PermissionState.forStateAndMask(1, getPermissionNames(context, 2), 4, 2);
        }
        return PermissionState.forCode(4);
    }

    protected PermissionState getNotificationState(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return PermissionState.forState(1, getPermissionNames(context, 32), 32);
        }
        return PermissionState.forCode(32);
    }

    /**
     * Expects one bit. A combined or unknown value goes straight to forCode and reports state 0.
     */
    public final PermissionState getPermissionState(Context context, int permission) {
        if (permission == 2) {
            return getOverlayState(context);
        }
        if (permission == 4) {
            return getLauncherShortcutState(context);
        }
        if (permission == 8) {
            return getDefaultPermissionState(context);
        }
        if (permission == 16) {
            return getInstallShortcutState(context);
        }
        if (permission == 32) {
            return getNotificationState(context);
        }
        return PermissionState.forCode(permission);
    }

    protected PermissionState getInstallShortcutState(Context context) {
        return PermissionState.forCode(16);
    }

    /**
     * Opens the app details screen and returns true when the launch did not throw.
     * MiuiPermissionAdapter replaces the target screen.
     */
    protected boolean isDefaultGranted(Context context) {
        return PermissionUtil.openAppDetailsSettings(context);
    }

    protected boolean isGrantedForOp(Context context, int op) {
        return PermissionUtil.openAppDetailsSettingsForResult(context, op);
    }

    /**
     * Starts the notification settings screen for a result, using permission as the request code.
     * If that fails, isGrantedForOp runs with the same code.
     */
    public boolean tryOpenPermissionSettings(Context context, int permission) {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            if (Build.VERSION.SDK_INT >= 26) {
                i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            }
            i.putExtra("app_package", context.getPackageName());
            i.putExtra("app_uid", context.getApplicationInfo().uid);
            return PermissionUtil.startActivityForResultSafely(context, i, permission) || isGrantedForOp(context, permission);
        } catch (Exception e) {
            Logger.error("BasePermissionAdapter", e);
        }
        return isGrantedForOp(context, permission);
    }

    /**
     * The mask picks the screen: any mask containing bit 2 opens overlay settings, a mask of
     * exactly 32 opens notification settings, and any other mask opens the default screen.
     * Example: mask 6 goes to overlay settings.
     */
    public boolean isPermissionGranted(Context context, PermissionState permissionState) {
        if (BitUtil.hasFlag(permissionState.getMask(), 2)) {
            return openOverlayPermissionSettings(context);
        }
        if (permissionState.getMask() == 32) {
            return openNotificationSettings(context);
        }
        return isDefaultGranted(context);
    }
}
