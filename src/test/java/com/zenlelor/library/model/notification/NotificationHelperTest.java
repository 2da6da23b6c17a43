/*
 * Tests how the notification is built and how its buttons act. The first test sets a theme and a
 * style in SettingsManager, then reads the layout id of the small or big view that
 * NotificationHelper returns. The second test creates EqualizerService and waits for PlayerManager
 * to fill its effect list. It then delivers three button PendingIntents to the service in turn.
 * Finally it checks the engine, the text in the last foreground notification's big view, and the
 * service start that the last button queued.
 */
package com.zenlelor.library.model.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlelor.library.service.EqualizerService;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.RuntimeEnvironment;

import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.theme.ThemeApplier;
import app.ui.SettingsManager;
import app.window.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /** Style 0 shows the effect controls, any other style the volume controls (light theme: dark layouts). */
    @Test
    public void chosenStyleSelectsTheNotificationLayout() {
        Context context = RuntimeEnvironment.getApplication();
        // The engine singleton is set up before the helper builds any notification.
        PlayerManager.getInstance().initialize();
        ThemeApplier.getInstance().setThemeName("theme_05");
        SettingsManager.getInstance().setNotifyStyle(0);
        Notification effect = new NotificationHelper().getNotification(context);
        SettingsManager.getInstance().setNotifyStyle(1);
        Notification volume = new NotificationHelper().getNotification(context);
        // light is 0 for a light theme, and in that case the expected ids pick the dark layouts.
        int light = ThemeApplier.getInstance().isLightTheme() ? 0 : 1;
        assertEquals(light == 0 ? R.layout.notify_layout_v18_effect_samll_dark : R.layout.notify_layout_v18_effect_samll_light,
                effect.contentView.getLayoutId());
        // The volume style is checked on the big view, while the effect style above is checked on
        // the small contentView.
        assertEquals(light == 0 ? R.layout.notify_layout_v18_volume_large_dark : R.layout.notify_layout_v18_volume_large_light,
                volume.bigContentView.getLayoutId());
    }

    /** The notification's buttons: each sends its action to the service, which changes the engine; the new notification shows it. */
    @Test
    public void buttonsChangeTheEngineAndTheNotificationShowsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingsManager.getInstance().setNotifyStyle(0);
        ServiceController<EqualizerService> service =
                Robolectric.buildService(EqualizerService.class).create();
        NotificationHelper helper = new NotificationHelper();
        PlayerManager engine = PlayerManager.getInstance();
        // Polls up to 200 times, 10 ms apart (about 2 s in all), idling the main looper between
        // sleeps. It stops as soon as the engine's effect list is non-empty, so the reads below
        // find a current effect.
        for (int i = 0; i < 200 && engine.getEffects().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The effect name and bass level are taken before any button, so the asserts after the
        // loop can compare against them.
        String effect = engine.getCurrentEffect().getDisplayName(context);
        float bass = engine.getBassLevel();

        for (PendingIntent button : new PendingIntent[]{helper.getEffectNextIntent(context),
                helper.getBassAdditionIntent(context), BaseNotificationHelper.getVolume125Intent(context)}) {
            // Before each button, two seconds of looper time drain work posted by the previous
            // one. Clearing the started-service record means that, after the loop, the record
            // holds only what the last button caused.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
            // The intent saved in the button's PendingIntent is handed to the already-created
            // service as a start command, as if the system had delivered it.
            service.withIntent(shadowOf(button).getSavedIntent()).startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNotEquals(effect, engine.getCurrentEffect().getDisplayName(context));
        // The bass button raises the level by one step of 0.01.
        assertEquals(bass + 0.01f, engine.getBassLevel(), 1e-4f);
        assertEquals(0.25f, engine.getEffectVolume(), 1e-4f);
        // The big view of the last foreground notification is inflated into a throwaway
        // FrameLayout, so its effect-name text can be read.
        View big = shadowOf(service.get()).getLastForegroundNotification()
                .bigContentView.apply(context, new FrameLayout(context));
        assertEquals(engine.getCurrentEffect().getDisplayName(context),
                ((TextView) big.findViewById(R.id.notify_effect_name)).getText().toString());
        // the volume step (the last) asks the service for a new notification
        assertEquals("action_update_notification", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getAction());
    }
}
