package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does: the manifest's application, then the launcher activity,
 * following each activity that the current one starts, with the main looper run past its timers.
 * Each screen reached is drawn to target/screens/N-Name.png and its name printed; on the theme
 * guide it taps Continue, as a user does.
 * README: the start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStartTest {

    static List<String> start() throws Exception {
        return start(false);
    }

    /** With pictures only under this class's native graphics: other tests draw nothing real. */
    static List<String> start(boolean pictures) throws Exception {
        // the native graphics runtime looks up its java.nio classes on its first image decode through
        // a file descriptor: do that here on the main thread, not on one of the app's own l-io threads
        // (DiskBitmapLoader decoding the app wall's icons), where the lookup aborts the process
        File png = File.createTempFile("warm-up", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.graphics.BitmapFactory.decodeFile(png.getPath());
        png.delete();
        List<String> screens = new ArrayList<>();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; intent != null && i < 4; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            screens.add(type.getSimpleName());
            System.out.println("screen " + (i + 1) + ": " + type.getName());
            if (pictures) {
                shoot(activity, (i + 1) + "-" + type.getSimpleName());
            }
            // the theme guide waits for the user's Continue
            View next = activity.findViewById(com.prisario.equalizer.R.id.guide_continue);
            if (next != null) {
                next.performClick();
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return screens;
    }

    static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstLaunchGoesThroughTheThemeGuideToTheMainScreen() throws Exception {
        List<String> screens = start(true);
        assertEquals("ActivityWelcome", screens.get(0));
        assertEquals("EqualizerActivity", screens.get(screens.size() - 1));
    }
}
