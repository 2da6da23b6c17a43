/*
 * Tests how a permission adapter is chosen from Build fields, where the checks run in order and
 * the first match wins. It also tests that the Xiaomi adapter reads an app op to report a
 * permission as allowed or denied. ShadowBuild values set in one step stay in place for the next,
 * so later steps overwrite every field that could still match an earlier check.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PermissionAdapterTest {

    @Test
    public void picksTheAdapterOfTheFirstMatchingDevice() {
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(HuaweiPermissionAdapter.class, PermissionAdapter.createForDevice().getClass());

        // A vivo maker on a generic build matches two checks: the earlier (generic) one wins.
        ShadowBuild.setManufacturer("vivo");
        ShadowBuild.setBrand("generic");
        assertEquals(GenericPermissionAdapter.class, PermissionAdapter.createForDevice().getClass());

        // Brand, fingerprint and manufacturer are all replaced, so no earlier check still matches
        // and the fallback adapter is chosen.
        ShadowBuild.setBrand("acme");
        ShadowBuild.setFingerprint("acme/device");
        ShadowBuild.setManufacturer("acme");
        assertEquals(FallbackPermissionAdapter.class, PermissionAdapter.createForDevice().getClass());
    }

    @Test
    public void aDeniedShortcutOpIsReportedAsDeniedOnMiui() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionAdapter adapter = PermissionAdapter.createForDevice();
        // With the op at its default mode, permission 16 reads as state 0.
        assertEquals(0, adapter.getPermissionState(context, 16).getState());

        // Sets op 10017 to MODE_ERRORED for this app's uid and package, which is the op the
        // adapter reads for permission 16.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(10017, Binder.getCallingUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The same query now reads state 1, the denied case.
        assertEquals(1, adapter.getPermissionState(context, 16).getState());
    }
}
