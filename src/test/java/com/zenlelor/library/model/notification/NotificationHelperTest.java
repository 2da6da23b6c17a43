package com.zenlelor.library.model.notification;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Context;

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
        PlayerManager.getInstance().initialize();
        ThemeApplier.getInstance().setThemeName("theme_05");
        SettingsManager.getInstance().setNotifyStyle(0);
        Notification effect = new NotificationHelper().getNotification(context);
        SettingsManager.getInstance().setNotifyStyle(1);
        Notification volume = new NotificationHelper().getNotification(context);
        int light = ThemeApplier.getInstance().isLightTheme() ? 0 : 1;
        assertEquals(light == 0 ? R.layout.notify_layout_v18_effect_samll_dark : R.layout.notify_layout_v18_effect_samll_light,
                effect.contentView.getLayoutId());
        assertEquals(light == 0 ? R.layout.notify_layout_v18_volume_large_dark : R.layout.notify_layout_v18_volume_large_light,
                volume.bigContentView.getLayoutId());
    }
}
