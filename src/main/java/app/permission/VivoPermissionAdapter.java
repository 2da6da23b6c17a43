/*
 * Overrides the launcher shortcut, notification and install shortcut checks. The launcher shortcut
 * state reports overlay access when it is missing from API 28, and otherwise queries a permission
 * provider for background start. The install shortcut state looks up this app's launcher favorite
 * by its label and maps its shortcutPermission value to a state. Notification counts as granted
 * before SdkCheck.isAtLeastO().
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.util.IOUtil;
import app.util.Logger;
import app.util.SdkCheck;
import app.util.BitUtil;

public class VivoPermissionAdapter extends PermissionAdapter {
    /**
     * Returns null when getPackageInfo returns null, and an empty string when the package is not
     * found. Either value becomes the title selection argument.
     */
    private String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return pi == null ? null : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    @Override
    protected PermissionState getLauncherShortcutState(Context context) {
        int mode;
        int codes;
        boolean needShowFloatState = false;
        // From API 28 with overlays denied, codes becomes 6 (overlay plus launcher shortcut) and
        // the provider is not queried.
        if (Build.VERSION.SDK_INT >= 28 && !Settings.canDrawOverlays(context)) {
            needShowFloatState = true;
        }

        if (needShowFloatState) {
            codes = 6;
        } else {
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            Cursor cursor = null;
            String[] projection = {"currentstate"};
            int flagMask = 4;
            try {
                String pkName = context.getPackageName();
                String[] selectionArgs = {pkName};
                cursor = context.getContentResolver().query(uri, projection, "pkgname = ?", selectionArgs, null, null);
                // A nonzero currentstate adds bit 8, giving 12. Zero, no row, or a failed query
                // keeps 4.
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 0) {
                        flagMask = 4;
                    } else {
                        flagMask |= 8;
                    }
                }
            } catch (Exception e) {
                Logger.error("VivoAdapter", e);
            } finally {
                IOUtil.closeQuietly(cursor);
            }
            codes = flagMask;
        }

        // Mode is 1 when overlay is among the bits from Q on, else 2, so this state is never 0.
        // The result carries code 16 with codes as the mask. Example: codes 6 on Q gives mode 1
        // and overlay routing in isPermissionGranted.
        mode = SdkCheck.isAtLeastQ() && BitUtil.hasFlag(codes, 2) ? 1 : 2;
        return PermissionState.forStateAndMask(mode, getPermissionNames(context, codes), 16, codes);
    }

    @Override
    protected PermissionState getNotificationState(Context context) {
        if (!SdkCheck.isAtLeastO()) {
            return PermissionState.forCode(32);
        }
        return super.getNotificationState(context);
    }

    @Override
    protected PermissionState getInstallShortcutState(Context context) {
        // Starts at 2, so a missing row, an unknown value or a query error reports state 2.
        int mode = 2;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.bbk.launcher2.settings/favorites");
            String label = getAppLabel(context);
            cursor = context.getContentResolver().query(uri, null, "title = ?", new String[]{label}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int ret = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                // Values 1 and 17 give state 1, and 16 gives 0, which returns the base result. Any
                // other value keeps 2.
                if (ret == 1 || ret == 17) {
                    mode = 1;
                } else if (ret == 16) {
                    mode = 0;
                }
            }
        } catch (Exception e) {
            Logger.error("VivoAdapter", e);
        } finally {
            IOUtil.closeQuietly(cursor);
        }
        if (mode != 0) {
            return PermissionState.forState(mode, getPermissionNames(context, 16), 16);
        }
        return super.getInstallShortcutState(context);
    }
}
