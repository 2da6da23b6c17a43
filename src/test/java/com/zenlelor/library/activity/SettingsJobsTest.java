/*
 * Exercises the settings side of the app under Robolectric: the theme picker, the settings rows,
 * the feedback form, the notification permission row, update checking, notification style and the
 * notification access guide. Most checks read what Robolectric records on the application and
 * activities, such as started activities and services, broadcasts, toasts and fragments. Work done
 * on worker threads is waited for by two polling helpers, loaded and until, which sleep in real
 * time and idle the main looper until a condition holds or 200 rounds pass. nextStarted consumes
 * one recorded activity intent per call.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.res.StringIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.ui.DeviceUtils;
import app.ui.SettingsManager;
import app.update.UpdateChecker;
import prefs.PreferenceStore;

import com.prisario.equalizer.activity.ActivityFeedback;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.zenlelor.library.service.EqualizerService;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Robolectric's application, whose shadow records the activities, services and broadcasts
     * these tests check.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /** Lists filled on a worker thread: runs the main looper until the list has its rows. */
    private static RecyclerView loaded(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Stops once the adapter has at least count items and some rows are laid out, or after 200
        // rounds of 10 ms, about 2 s; it never fails by itself, so a list that never fills shows
        // up in the caller's assertions.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() < count || list.getChildCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    private String nextStarted() {
        // Returns the class name for an explicit intent and the action for an implicit one; if
        // nothing was started, the intent is null and this throws.
        Intent intent = shadowOf(application).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The theme picker, opened from the drawer: a tap applies the theme to the screens already open, stores it, and refreshes widgets and notification. */
    @Test
    public void pickingAThemeAppliesItEverywhereAndPersists() throws Exception {
        // The service is created first so that one exists when the theme is picked.
        Robolectric.buildService(EqualizerService.class).create();
        EqualizerActivity main = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(ViewIds.ITEM_THEME).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ThemeActivity.class.getName(), nextStarted());
        // A settings screen is opened before the theme screen, so the test can check that a theme
        // change reaches a screen already open.
        ActivitySetting open = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView list = loaded(activity, ViewIds.THEME_LIST, 14);
        assertEquals(14, list.getAdapter().getItemCount());
        // Services started so far are cleared, so the next started service is the one the pick
        // triggers.
        shadowOf(application).clearStartedServices();

        // Row 1 is scrolled into view so that its holder exists; clicking it is expected to select
        // theme_02.
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("theme_02", ThemeApplier.getInstance().getTheme().getThemeId());
        assertEquals("theme_02", SettingsManager.getInstance().getThemeType());
        int surface = ThemeApplier.getInstance().getTheme().getSurfaceColor();
        View settingsRoot = ((android.view.ViewGroup) open.findViewById(ViewIds.toolbar).getParent());
        // The settings root, the toolbar's parent, must now have a ColorDrawable background in the
        // new theme's surface colour.
        assertEquals(surface, ((ColorDrawable) settingsRoot.getBackground()).getColor());
        assertEquals("action_update_notification", shadowOf(application).getNextStartedService().getAction());
        assertTrue(shadowOf(application).getBroadcastIntents().stream()
                .anyMatch(i -> "android.appwidget.action.APPWIDGET_UPDATE".equals(i.getAction())));
    }

    /** Settings: switches are stored, the other rows open what they name. */
    @Test
    public void eachSettingsRowDoesWhatItNames() {
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // Four switches are clicked once each from their defaults; three are checked as booleans
        // in the equalizer_preference store, and the notify switch through UpdateChecker's
        // hidden-reminder flag.
        for (int id : new int[]{ViewIds.setting_auto, ViewIds.setting_repeat, ViewIds.setting_sleep, ViewIds.setting_notify}) {
            activity.findViewById(id).performClick();
        }
        PreferenceStore stored = new PreferenceStore("equalizer_preference");
        for (String key : new String[]{"preference_auto_enabled", "preference_repeat", "preference_sleep"}) {
            assertTrue(key, stored.getBoolean(key, false));
        }
        assertTrue(UpdateChecker.getInstance().isUpdateReminderHidden());

        int[] rows = {ViewIds.setting_style, ViewIds.setting_presets, ViewIds.setting_feedback, ViewIds.setting_privacy, ViewIds.setting_battery};
        String[] opened = {ActivityNotificationStyle.class.getName(), ActivityPreset.class.getName(),
                ActivityFeedback.class.getName(), PrivacyPolicyActivity.class.getName(),
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS};
        // Each row must start one activity, named by class for app screens and by action for the
        // battery settings; nextStarted consumes them in the same order.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(opened[i], nextStarted());
        }
        // After the rows above, the battery tip must no longer be shown.
        assertFalse(SettingsManager.getInstance().isShowBatteryTip());

        activity.findViewById(ViewIds.setting_tips).performClick();
        ShadowLooper.idleMainLooper();
        // The tips row shows a fragment under the tag DialogTips once the looper has run.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DialogTips"));
    }

    /** Runs the main looper until the condition holds, for work on the I/O pool that posts back. */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms; like loaded, it returns without failing and leaves the
        // verdict to the next assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Feedback: a picked screenshot is counted; send opens the mail chooser with the text, the image and the log; coming back closes the screen. */
    @Test
    public void feedbackSendsTheMessageWithAPickedImageAndTheLog() throws Exception {
        // The only test in this class that resets app state before it starts.
        app.FreshState.reset();
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        // The form's views are reached by position under the content root: 0 the text, 1 the image
        // picker, 2 the image count and 3 the send button.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView count = (TextView) form.getChildAt(2);
        ((TextView) form.getChildAt(0)).setText("The bass knob sticks");
        form.getChildAt(1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        android.net.Uri image = android.net.Uri.parse("content://media/external/images/media/7");
        // Three bytes are registered for the URI, so reading the picked image has content to read.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The count is updated after a background read, so the test polls until the text ends in
        // 1.
        until(() -> count.getText().toString().endsWith("1"));
        assertEquals(application.getString(com.prisario.equalizer.R.string.feedback_images, 1), count.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the send button's double-tap guard
        form.getChildAt(3).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser carries the mail intent under EXTRA_INTENT, as Intent.createChooser stores
        // it.
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The bass knob sticks"));
        java.util.List<android.net.Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two attachments in order: the picked image, copied to a .jpg behind the app's file
        // provider, and then the log file.
        assertEquals(2, attached.size());
        assertEquals("com.prisario.equalizer.fileprovider", attached.get(0).getAuthority());
        assertTrue(attached.get(0).getPath().endsWith(".jpg"));
        assertTrue(attached.get(1).getPath().endsWith("recent_app.log"));
        // Coming back from the chooser with RESULT_OK must finish the form.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    /** Notifications off: the permission row shows; its rationale dialog's cancel opens nothing, its confirm opens the app's notification settings. */
    @Test
    public void permissionRowAsksThroughItsRationaleDialog() {
        // Notifications are turned off before setup, so the permission row is shown from the
        // start.
        shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        View row = activity.findViewById(ViewIds.setting_permission);
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        ShadowLooper.idleMainLooper();
        // Cancel comes first and must start nothing; the row is then clicked again for the confirm
        // path.
        clickInDialog(activity, ViewIds.dialogButtonNegative);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(application).getNextStartedActivity());

        row.performClick();
        ShadowLooper.idleMainLooper();
        clickInDialog(activity, ViewIds.dialogButtonPositive);

        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted());
    }

    /**
     * Takes the newest fragment in the manager as the rationale dialog and clicks the button found
     * in its Dialog's window; it fails if the newest fragment is not a DialogFragment.
     */
    private static void clickInDialog(FragmentActivity activity, int id) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        dialog.getDialog().findViewById(id).performClick();
    }

    /** Check for update without the Play Store: the progress ends and the screen says no update was found. */
    @Test
    public void checkForUpdateReportsTheResultWithoutPlay() {
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        activity.findViewById(ViewIds.setting_check_update).performClick();
        // Six seconds of looper time let the check run out, after which the latest toast must
        // carry the timeout message.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(activity.getString(app.update.StringIds.msgCheckTimeout), ShadowToast.getTextOfLatestToast());
    }

    /** Notification style: picking a style stores it and asks the running service for a new notification. */
    @Test
    public void pickingANotificationStyleStoresItAndRefreshesTheNotification() throws Exception {
        Robolectric.buildService(EqualizerService.class).create();
        // Style 2 is stored first, so picking row 0 is a visible change to 0.
        SettingsManager.getInstance().setNotifyStyle(2);
        ActivityNotificationStyle activity = Robolectric.buildActivity(ActivityNotificationStyle.class).setup().get();
        RecyclerView list = loaded(activity, ViewIds.recycler_view, 3);
        shadowOf(application).clearStartedServices();
        // Clicking the first row stores style 0 and starts the service with the
        // update-notification action.
        list.getChildAt(0).performClick();
        assertEquals(0, SettingsManager.getInstance().getNotifyStyle());
        assertEquals("action_update_notification", shadowOf(application).getNextStartedService().getAction());
    }

    /** Opening the system's listener settings brings up the guide naming the app (here no settings screen resolves); its button closes it. */
    @Test
    public void notificationAccessGuideFollowsTheListenerSettings() throws Exception {
        ActivitySetting from = Robolectric.buildActivity(ActivitySetting.class).setup().get();

        // With no settings screen resolving, the call is expected to start the guide, whose
        // recorded intent is read next.
        DeviceUtils.openNotificationAccessSettings(from, 1);
        Intent guide = shadowOf(application).getNextStartedActivity();
        assertEquals(ActivityNotificationAccessGide.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the recorded intent, so it gets whatever extras
        // openNotificationAccessSettings put there.
        ActivityNotificationAccessGide activity = Robolectric.buildActivity(ActivityNotificationAccessGide.class, guide).setup().get();
        String message = ((TextView) activity.findViewById(ViewIds.guideMessage)).getText().toString();
        assertTrue(message.contains(activity.getString(StringIds.appName)));
        // The guide's button finishes the guide screen.
        activity.findViewById(ViewIds.guideButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
