/*
 * Runs the music-player chooser flow on EqualizerActivity, with a fake player registered in
 * Robolectric's package manager. The flow runs once without the overlay permission and once with
 * it. A second test checks the store link that is opened when no player is installed. Dialogs
 * appear only after posted work runs, so settleAndFind advances both real time and the main looper
 * before it searches the fragment manager. FreshState.reset runs first so that singletons left by
 * earlier tests point at this test's application.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.activity.EqualizerActivity;

import app.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import app.ui.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerDialogsTest {

    /**
     * Twenty rounds of a 30 ms sleep and a 300 ms idle give about 0.6 s of real time and 6 s of
     * looper time. It then returns the first fragment of the requested type, or fails the test
     * with the type's name.
     */
    private static <T extends Fragment> T settleAndFind(FragmentActivity activity, Class<T> type) throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * The chooser lists an installed player; picking it stores it as the player to control, and
     * opens it where the overlay is allowed; where it is not, the overlay prompt comes instead.
     */
    @Test
    public void choosingAnInstalledPlayerStoresAndOpensIt() throws Exception {
        FreshState.reset();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.player";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // After the package is registered, the same ResolveInfo answers two queries: the main
        // intent in the music category, and the launcher intent limited to this package.
        shadowOf(pm).installPackage(info);
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = info.packageName;
        player.activityInfo.name = "com.example.player.Main";
        player.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), player);
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), player);

        // Runs the same flow twice, each time with a new activity: first without the overlay
        // permission, then with it.
        for (boolean overlay : new boolean[]{false, true}) {
            ShadowSettings.setCanDrawOverlays(overlay);
            EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
            while (shadowOf(activity).getNextStartedActivity() != null) ;
            OpenMusicPlayerDialog.openMusicPlayer(activity, true);
            settleAndFind(activity, OpenMusicPlayerDialog.class).getView().findViewById(ViewIds.btn_open_player).performClick();
            MusicPlayerListDialog list = settleAndFind(activity, MusicPlayerListDialog.class);
            RecyclerView rows = list.getView().findViewById(ViewIds.playerRecyclerView);
            // The list is measured and laid out by hand so it has child views to click.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 1000);
            // Clicking the first row picks the fake player; the stored choice is checked whether
            // or not the overlay is allowed.
            rows.getChildAt(0).performClick();
            assertEquals("com.example.player", SettingsManager.getInstance().getCustomMusicPlayer());
            // With the overlay allowed, the player's own package is started. Without it nothing is
            // started, and a FeedbackDialog is expected instead.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (overlay) {
                assertEquals("com.example.player", started.getComponent().getPackageName());
            } else {
                assertNull(started);
                // Dismissing that dialog and clearing the stored player means the second pass
                // starts with no saved choice.
                settleAndFind(activity, FeedbackDialog.class).dismiss();
                SettingsManager.getInstance().setCustomMusicPlayer(null);
            }
        }
    }

    /** With no player installed, the dialog's get button opens the default player's store page. */
    @Test
    public void withNoPlayerTheDialogOpensTheStorePage() throws Exception {
        // No package is registered here, so the dialog offers the store button.
        FreshState.reset();
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        OpenMusicPlayerDialog.openMusicPlayer(activity, true);
        settleAndFind(activity, OpenMusicPlayerDialog.class).getView().findViewById(ViewIds.btn_launch_store).performClick();
        // The started intent's data string is the store page of the default player, compared in
        // full below.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=audio.virtualizer.equalizer.bassbooster.musicplayer",
                store.getDataString());
    }
}
