/*
 * Reports whether the calling app may perform a given app-op. It looks up the op's number as a
 * public field of AppOpsManager through reflection, falling back to a supplied number when that
 * field is missing. It then invokes a hidden check method reflectively with the calling uid and
 * the package name. Any reflective failure is logged and treated as allowed, so callers get true
 * whenever the check cannot be made.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.Logger;

public abstract class AppOpsHelper {
    /**
     * Returns false only when the check method returns something other than MODE_ALLOWED. A lookup
     * or invocation that throws is logged in the catch and falls through to true.
     */
    private static boolean checkAppOp(Context context, String appOps, int defValue) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            int op = getOpValue(appOpsManager, appOps, defValue);
            Method checkOpNoThrow;
            try {
                Class<AppOpsManager> cls = AppOpsManager.class;
                // "checkOpNoThrow" is looked up first, so a denied op returns its mode, and
                // "checkOp" is tried only when that lookup throws. A failure on the second lookup
                // reaches the outer catch.
                checkOpNoThrow = cls.getDeclaredMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            } catch (Exception ignoredException) {
                Class<AppOpsManager> cls = AppOpsManager.class;
                checkOpNoThrow = cls.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            }
            if (checkOpNoThrow != null) {
                checkOpNoThrow.setAccessible(true);
                Integer result = (Integer) checkOpNoThrow.invoke(appOpsManager, op, Binder.getCallingUid(), context.getPackageName());
                return result != null && result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            Logger.error("AppOpsUtil", e);
        }
        return true;
    }

    private static int getOpValue(AppOpsManager appOpsManager, String appOps, int defValue) {
        Integer op = null;
        if (appOps != null) {
            try {
                // getField finds only public fields, inherited ones included. A missing field, or
                // a null name, leaves op null so defValue is returned.
                Field opField = AppOpsManager.class.getField(appOps);
                opField.setAccessible(true);
                op = (Integer) opField.get(appOpsManager);
            } catch (Exception e) {
                Logger.error("XiaomiAdapter", e);
            }
        }
        return op != null ? op : defValue;
    }

    public static boolean isBackgroundStartAllowed(Context context) {
        return checkAppOp(context, "OP_BACKGROUND_START_ACTIVITY", 10021);
    }

    public static boolean isInstallShortcutAllowed(Context context) {
        return checkAppOp(context, "OP_INSTALL_SHORTCUT", 10017);
    }
}
