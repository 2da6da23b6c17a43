package app.permission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

        ShadowBuild.setBrand("acme");
        ShadowBuild.setFingerprint("acme/device");
        ShadowBuild.setManufacturer("acme");
        assertEquals(FallbackPermissionAdapter.class, PermissionAdapter.createForDevice().getClass());
    }
}
