/*
 * Shows two dialogs on a started EqualizerActivity under Robolectric. For YesNoDialog it checks
 * the answer the callback gets from the yes button and from a plain dismiss. For
 * EffectRenameDialog it checks the toast shown for a blank name and for the current effect's name.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.zenlelor.library.activity.EqualizerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.StringIds;
import app.res.ViewIds;

// Max-volume prompt answers (true means No: the callers revert the volume on it) and the
// effect-name checks (names are compared as the user sees them, the display names).
@RunWith(RobolectricTestRunner.class)
public class MainScreenDialogsTest {
    /**
     * setup runs the new activity through its lifecycle until it is resumed and visible.
     */
    private EqualizerActivity start() {
        return Robolectric.buildActivity(EqualizerActivity.class).setup().get();
    }

    @Test
    public void yesNoDialogReportsYesAsFalseAndBackAsTrue() {
        EqualizerActivity activity = start();
        // The starting values are the opposite of the expected answers, so a callback that never
        // runs fails both asserts.
        boolean[] answers = {true, false};
        YesNoDialog yes = YesNoDialog.newInstance();
        yes.setDismissCallback(a -> answers[0] = a);
        yes.show(activity.getSupportFragmentManager(), "a");
        // Runs the pending show transaction so that getView returns the dialog's view before the
        // button is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        yes.getView().findViewById(ViewIds.yesButton).performClick();
        YesNoDialog back = YesNoDialog.newInstance();
        back.setDismissCallback(a -> answers[1] = a);
        back.show(activity.getSupportFragmentManager(), "b");
        activity.getSupportFragmentManager().executePendingTransactions();
        // A dismiss with no button pressed is expected to report true.
        back.dismiss();
        // Runs the work posted to the main looper during the dismiss, so both callbacks have run
        // before the asserts.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answers[0]);
        assertTrue(answers[1]);
    }

    @Test
    public void renameRefusesEmptyAndDuplicateNames() {
        EqualizerActivity activity = start();
        EffectRenameDialog dialog = EffectRenameDialog.newInstanceForTarget(0);
        dialog.show(activity.getSupportFragmentManager(), null);
        activity.getSupportFragmentManager().executePendingTransactions();
        EditText edit = dialog.getView().findViewById(ViewIds.dialog_edit);
        // Spaces only; the empty-name toast shows that the check ignores surrounding blanks.
        edit.setText("  ");
        dialog.getView().findViewById(ViewIds.dialog_button_ok).performClick();
        assertEquals(activity.getString(StringIds.name_empty), ShadowToast.getTextOfLatestToast());
        // A name already in use is taken from the current effect, so the test does not need to set
        // up an effect of its own.
        String taken = app.window.PlayerManager.getInstance().getCurrentEffect().getDisplayName(activity);
        edit.setText(taken);
        dialog.getView().findViewById(ViewIds.dialog_button_ok).performClick();
        assertEquals(activity.getString(StringIds.name_exists), ShadowToast.getTextOfLatestToast());
    }
}
