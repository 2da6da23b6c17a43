/*
 * Changes three checks. The launcher shortcut state combines overlay access with bit 4 depending
 * on the SDK level. Notification counts as granted before SdkCheck.isAtLeastO(). Install shortcut
 * is read from a secure settings table whose rows pair packages with a 0 or 1 flag.
 */
package app.permission;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.BitUtil;
import app.util.IOUtil;
import app.util.Logger;
import app.util.SdkCheck;

public class OppoPermissionAdapter extends PermissionAdapter {
    @Override
    protected PermissionState getLauncherShortcutState(Context context) {
        // Starts as 3 (bits 1 and 2). Bit 2 is dropped when overlays are allowed, and bit 4 is
        // added before SdkCheck.isAtLeastR(). Example: overlay allowed on an older SDK gives 1|4 =
        // 5, whose label names only the launcher shortcut, since bit 1 has no label.
        int flagMask = 3;
        boolean needShowFloat = !Settings.canDrawOverlays(context);
        if (!needShowFloat) {
            flagMask = 1;
        }
        if (!SdkCheck.isAtLeastR()) {
            flagMask |= 4;
        }
        // State 1 when overlay is among the missing bits from Q on, otherwise 2.
        int authorizedState = (SdkCheck.isAtLeastQ() && BitUtil.hasFlag(flagMask, 2)) ? 1 : 2;
        // Only an allowed overlay on an R-or-later SDK leaves exactly 1, which hands off to the
        // base check.
        if (flagMask == 1) {
            return super.getLauncherShortcutState(context);
        }
        return PermissionState.forStateAndMask(authorizedState, getPermissionNames(context, flagMask), 4, flagMask);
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
        int result = 0;
        // From isAtLeastM and before isAtLeastR the default is state 2, so the permission is
        // reported missing unless a matching row says otherwise.
        if (SdkCheck.isAtLeastM() && !SdkCheck.isAtLeastR()) {
            result = 2;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://settings/secure/launcher_shortcut_permission_settings");
            String packageName = context.getApplicationContext().getPackageName();
            // A null cursor or a missing value column throws into the catch, which keeps the
            // SDK-based default.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Entries are "<package>, <flag>"; the first entry for this package decides the result
            while (cursor.moveToNext()) {
                String columnValue = cursor.getString(cursor.getColumnIndex("value"));
                if (TextUtils.isEmpty(columnValue)) {
                    continue;
                }
                if (columnValue.contains(packageName + ", 1")) {
                    result = 0;
                    break;
                }
                if (columnValue.contains(packageName + ", 0")) {
                    result = 1;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("OppoAdapter", e);
        } finally {
            IOUtil.closeQuietly(cursor);
        }
        if (result != 0) {
            return PermissionState.forState(result, getPermissionNames(context, 16), 16);
        }
        return super.getInstallShortcutState(context);
    }
}
