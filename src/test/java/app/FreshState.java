package app;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Points the process-wide singletons an earlier test left behind at this test's Application (or
 * drops them), and clears the click times kept from an earlier test's clock.
 */
public final class FreshState {
    private FreshState() {
    }

    public static void reset() throws Exception {
        Object manager = get(app.window.PlayerManager.class, "instance", null);
        if (manager != null) {
            set(app.window.PlayerManager.class, "context", manager, RuntimeEnvironment.getApplication());
            set(app.window.PlayerManager.class, "widgetUpdater", manager, null);
        }
        set(app.player.EqualizerController.class, "instance", null, null);
        set(edge.EdgeWindow.class, "instance", null, null);
        set(app.database.EdgeDbManager.class, "instance", null, null);
        set(com.prisario.equalizer.service.EqualizerReceiver.class, "instance", null, null);
        set(app.ui.SettingsManager.class, "instance", null, null);
        set(app.window.PlaybackController.class, "playing", null, false);
        set(app.util.ClickThrottle.class, "lastClick", null, 0L);
        set(app.ui.DoubleClickGuard.class, "lastClickTime", null, 0L);
        // the files folder of an earlier test's storage
        set(app.util.FileUtil.class, "externalFilesDirPath", null, null);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(Class<?> owner, String name, Object target) throws Exception {
        return field(owner, name).get(target);
    }

    private static void set(Class<?> owner, String name, Object target, Object value) throws Exception {
        field(owner, name).set(target, value);
    }
}
