/*
 * Checks that resource ids held as plain int constants in helper classes resolve, in the app's
 * resources, to the type each one is used as: layouts, view ids, styles and strings. A stale or
 * mistyped number fails here instead of when the dialog or text is loaded.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumericIdsTest {

    /**
     * Puts the failing id, in hex, into the message so a wrong constant is easy to spot.
     */
    private static void assertType(Resources res, String type, int... ids) {
        for (int id : ids) {
            assertEquals(Integer.toHexString(id), type, res.getResourceTypeName(id));
        }
    }

    @Test
    public void idsHeldAsNumbersResolveToResourcesOfTheirUse() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertType(res, "layout", LayoutRes.commonDialog, LayoutRes.commonDialogSheet, app.update.LayoutIds.updateDialogLayout);
        assertType(res, "id", IdRes.commonContainer, IdRes.commonContent, IdRes.commonRoot, IdRes.commonCoordinator, IdRes.commonOutside,
                app.update.ViewIds.titleId, app.update.ViewIds.messageId,
                app.update.ViewIds.positiveButtonId, app.update.ViewIds.negativeButtonId);
        assertType(res, "style", StyleRes.commonDialogSheetAnimation, StyleRes.commonDialogTheme, StyleRes.commonDialogSheetTheme, StyleRes.commonDialogAnimation);
        assertType(res, "string", StringRes.rateThanks, app.update.StringIds.msgPending,
                app.update.StringIds.msgPendingDownload, app.update.StringIds.msgDownloaded,
                app.update.StringIds.msgCheckTimeout, app.update.StringIds.msgUpdateDialogTitle,
                app.update.StringIds.msgUpdateFailed);
        // Besides its type, the update dialog layout must also have the entry name update_dialog.
        assertEquals("update_dialog", res.getResourceEntryName(app.update.LayoutIds.updateDialogLayout));
    }
}
