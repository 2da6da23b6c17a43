/*
 * Static helpers shared by the adapters. One reads a system property through the getprop shell
 * command, and the others launch activities, turning any launch exception into a logged false. The
 * ForResult variants take the permission bit as the request code when the context is a
 * BaseActivity.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlelor.library.activity.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.util.IOUtil;
import app.util.Logger;

public abstract class PermissionUtil {
    /**
     * Returns only the first line of output. It returns null when exec or reading throws, and
     * readLine also yields null when the command prints nothing.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            Logger.error("BaseFloatPermissionAdapter", ex);
            return null;
        } finally {
            IOUtil.closeQuietly(input);
        }
        return line;
    }

    public static boolean openAppDetailsSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return startActivitySafely(context, intent);
    }

    public static boolean openAppDetailsSettingsForResult(Context context, int permission) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return startActivityForResultSafely(context, intent, permission);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            // NEW_TASK lets the launch work from a non-activity context. The flag is added to the
            // caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("BaseOpenPermissionActivityAdapter", e);
            return false;
        }
    }

    public static boolean startActivityForResultSafely(Context context, Intent intent, int requestCode) {
        try {
            // Only a BaseActivity is started for a result. Any other context starts the activity
            // with no request code and without adding NEW_TASK.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            Logger.error("BaseOpenPermissionActivityAdapter", e);
            return false;
        }
    }
}
