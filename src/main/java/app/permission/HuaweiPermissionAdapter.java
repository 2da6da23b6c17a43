/*
 * Overrides only the install-shortcut check. It reflectively asks a device-specific class whether
 * the app may send the launcher's INSTALL_SHORTCUT broadcast, and reports state 1 with the
 * install-shortcut label when the answer is false.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class HuaweiPermissionAdapter extends PermissionAdapter {
    @Override
    protected PermissionState getInstallShortcutState(Context context) {
        int modeResult = 0;
        Intent broadcastIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        try {
            Class<?> clzPermission = Class.forName("com.huawei.hsm.permission.PermissionManager");
            Method methodCanSend = clzPermission.getDeclaredMethod("canSendBroadcast", Context.class, Intent.class);
            // Any reflective failure is swallowed and leaves modeResult at 0, so the base
            // forCode(16) result with state 0 is returned.
            boolean canSend = (boolean) methodCanSend.invoke(clzPermission, context, broadcastIntent);
            if (!canSend) {
                modeResult = 1;
            }
        } catch (Exception ignored) {
        }
        if (modeResult != 0) {
            return PermissionState.forState(modeResult, getPermissionNames(context, 16), 16);
        }
        return super.getInstallShortcutState(context);
    }
}
