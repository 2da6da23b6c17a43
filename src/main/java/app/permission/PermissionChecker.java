/*
 * The overlay (draw over other apps) permission. hasPermission asks the system; the grant the
 * user confirmed in the app's permission tip is recorded here, and isPermissionGranted needs both.
 * release forgets the recorded grant, so the tip is shown again next time.
 */
package app.permission;

import android.content.Context;
import android.provider.Settings;

public abstract class PermissionChecker {
    private static volatile boolean permissionGranted;

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return permissionGranted && hasPermission(context);
    }

    public static void setPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static void release() {
        permissionGranted = false;
    }
}
