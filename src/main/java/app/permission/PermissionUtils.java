/*
 * Runtime permission helpers: hasPermission checks one manifest permission, and handleResult
 * splits a request result into the granted and the denied permissions and reports each non-empty
 * list to the callback, granted first.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionUtils {

    public interface PermissionCallback {
        /**
         * Called with the permissions the user denied.
         */
        void onItemsChanged(int requestCode, List denied);

        /**
         * Called with the permissions the user granted.
         */
        void onListUpdate(int requestCode, List granted);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onListUpdate(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onItemsChanged(requestCode, denied);
        }
    }
}
