/*
 * Builds the launcher shortcut and install shortcut states from AppOpsHelper app-op checks plus
 * overlay access. It also replaces both default settings fallbacks with a permission editor
 * intent. The editor's target component depends on a number read from a system property.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.util.BitUtil;
import app.util.ObjectUtil;
import app.util.SdkCheck;

public class MiuiPermissionAdapter extends PermissionAdapter {
    /**
     * Returns -1 when the property is null or shorter than two characters. Otherwise the text
     * after the first character is parsed, with -1 passed as the fallback.
     */
    private int getMiuiVersion() {
        String property = PermissionUtil.getSystemProperty("ro.miui.ui.version.name");
        // The property looks like "V<number>"
        if (property != null && property.length() > 1) {
            return ObjectUtil.parseInt(property.substring(1), -1);
        }
        return -1;
    }

    @Override
    protected PermissionState getLauncherShortcutState(Context context) {
        boolean hasOverlayPermission;
        int sdkInt = Build.VERSION.SDK_INT;
        // Bit 4 is always present. Bit 8 is added when background start is denied, and bit 2 when
        // overlays are denied from API 29. Example: both denied gives 4|8|2 = 14, state 1 on Q,
        // and labels for overlay, launcher shortcut and background start.
        int needSeparateOverlayOp = 4;
        hasOverlayPermission = AppOpsHelper.isBackgroundStartAllowed(context);
        if (!hasOverlayPermission) {
            needSeparateOverlayOp |= 8;
        }
        if (sdkInt >= 29 && !Settings.canDrawOverlays(context)) {
            needSeparateOverlayOp |= 2;
        }
        // The state is never 0 here, even when only bit 4 remains, so isPermissionGranted then
        // opens the editor through isDefaultGranted.
        int authorizedState = 2;
        if (SdkCheck.isAtLeastQ() && BitUtil.hasFlag(needSeparateOverlayOp, 2)) {
            authorizedState = 1;
        }
        return PermissionState.forStateAndMask(authorizedState, getPermissionNames(context, needSeparateOverlayOp), 4, needSeparateOverlayOp);
    }

    @Override
    protected PermissionState getInstallShortcutState(Context context) {
        int result = 0;
        // AppOpsHelper treats a failed reflective check as allowed, so only an explicit
        // non-allowed mode yields state 1.
        if (!AppOpsHelper.isInstallShortcutAllowed(context)) {
            result = 1;
        }
        if (result != 0) {
            return PermissionState.forState(result, getPermissionNames(context, 16), 16);
        }
        return super.getInstallShortcutState(context);
    }

    @Override
    public boolean isDefaultGranted(Context context) {
        return openMiuiPermissionEditor(context);
    }

    @Override
    public boolean isGrantedForOp(Context context, int permission) {
        return openMiuiPermissionEditorForResult(context, permission);
    }

    public boolean openMiuiPermissionEditor(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // Values 6 and 7, and 8 and 9, pin different components. Any other value, -1 included,
        // leaves only the action and package extra for the system to resolve.
        switch (getMiuiVersion()) {
            case 6:
            case 7:
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                break;
            case 8:
            case 9:
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                break;
        }
        return PermissionUtil.startActivitySafely(context, intent);
    }

    /**
     * Builds the same intent as openMiuiPermissionEditor but starts it for a result, with
     * permission as the request code.
     */
    public boolean openMiuiPermissionEditorForResult(Context context, int permission) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        switch (getMiuiVersion()) {
            case 6:
            case 7:
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                break;
            case 8:
            case 9:
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                break;
        }
        return PermissionUtil.startActivityForResultSafely(context, intent, permission);
    }
}
