package app.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumericIdsTest {

    private static void assertType(Resources res, String type, int... ids) {
        for (int id : ids) {
            assertEquals(Integer.toHexString(id), type, res.getResourceTypeName(id));
        }
    }

    @Test
    public void idsHeldAsNumbersResolveToResourcesOfTheirUse() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertType(res, "layout", LayoutRes.layoutRes1, LayoutRes.layoutRes2, app.update.LayoutIds.updateDialogLayout);
        assertType(res, "id", IdRes.resId1, IdRes.resId2, IdRes.resId3, IdRes.resId4, IdRes.resId5,
                app.update.ViewIds.titleId, app.update.ViewIds.messageId,
                app.update.ViewIds.positiveButtonId, app.update.ViewIds.negativeButtonId);
        // StringRes holds dialog styles and StyleRes a toast text: the names are swapped
        assertType(res, "style", StringRes.stringRes1, StringRes.stringRes2, StringRes.stringRes3, StringRes.stringRes4);
        assertType(res, "string", StyleRes.styleRes3, app.update.StringIds.msgPending,
                app.update.StringIds.msgPendingDownload, app.update.StringIds.msgDownloaded,
                app.update.StringIds.msgCheckTimeout, app.update.StringIds.msgUpdateDialogTitle,
                app.update.StringIds.msgUpdateFailed);
        assertEquals("update_dialog", res.getResourceEntryName(app.update.LayoutIds.updateDialogLayout));
    }
}
