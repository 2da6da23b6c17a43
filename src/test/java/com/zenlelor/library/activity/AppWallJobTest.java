/*
 * Checks the app wall as reached from the main screen. With a GiftServer on the port from
 * pop.properties, the drawer entry shows a count, opens the gift screen and records a click. With
 * no server, the entry stays hidden and opens nothing. Each test resets the AppWallManager
 * singleton by reflection before the app's start flow, so gifts loaded by an earlier test cannot
 * carry over.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.gift2.GiftDbManager;
import app.util.ActivityTracker;
import appwall.AppWallManager;
import appwall.server.GiftServer;
import config.GiftPreferences;
import config.PropertiesLoader;
import helper.ActivityHelper;

/** The app wall from the app's start, against the server stand-in and without it. */
@RunWith(RobolectricTestRunner.class)
public class AppWallJobTest {

    /** A new process: drops the app wall an earlier test of this JVM loaded, then the app's set-up. */
    static void freshAppWall() throws Exception {
        // Nulls the private static instance field so the next getInstance builds a new manager.
        Field instance = AppWallManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityHelper.init(RuntimeEnvironment.getApplication());
    }

    private static EqualizerActivity startMain() throws Exception {
        freshAppWall();
        AppStartTest.start();
        return (EqualizerActivity) ActivityTracker.getInstance().getTopActivity();
    }

    @Test
    public void drawerEntryCountsTheGiftsAndOpensOneWhoseDownloadOpensItsStoreLink() throws Exception {
        String base = PropertiesLoader.load(RuntimeEnvironment.getApplication(), "pop.properties").getBaseUrl();
        // The port is cut from the end of the base URL: a base ending ":8080/" gives 8080. The
        // pattern needs the trailing slash.
        GiftServer server = new GiftServer(new File("stubs/appwall/server/data"),
                Integer.parseInt(base.replaceAll(".*:(\\d+)/$", "$1"))).start();
        try {
            EqualizerActivity main = startMain();
            // Polls up to 50 times, each with a 100 ms real sleep and 100 ms of looper time, so at
            // most about 5 s, until three gifts have loaded.
            for (int i = 0; i < 50 && AppWallManager.getInstance().getGiftCount() < 3; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            View count = main.findViewById(R.id.appWallCount);
            assertEquals(View.VISIBLE, count.getVisibility());
            assertEquals(3, AppWallManager.getInstance().getGiftCount());

            main.findViewById(R.id.ITEM_GIFT).performClick();
            // The click's intent is taken from the main activity's shadow and used to build the
            // gift screen.
            Intent open = shadowOf(main).getNextStartedActivity();
            GiftDisplayActivity shown = Robolectric.buildActivity(GiftDisplayActivity.class, open).setup().get();
            assertEquals("Music Player", ((TextView) shown.findViewById(R.id.gift_display_title)).getText().toString());
            ViewGroup more = shown.findViewById(R.id.gift_display_gift);
            assertEquals("Voice Recorder", ((TextView) more.getChildAt(0).findViewById(R.id.adv_gift_title)).getText().toString());

            shown.findViewById(R.id.gift_display_download).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.player",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            // Sleeps before the query so the click count can be written to the database.
            Thread.sleep(300);
            List<GiftEntity> stored = GiftDbManager.getInstance().queryByVersion(main, GiftPreferences.getSavedVersion());
            // counted in appwall.db (here at least once: Robolectric hands the activity the list's
            // own gift object, which the screen also marks, where a device hands it a copy)
            assertTrue(stored.get(0).getClicked() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheAppStartsAndTheEntryStaysEmpty() throws Exception {
        EqualizerActivity main = startMain();
        // With nothing listening, the fetch fails. The sleep and idle let that failure reach the
        // manager before the count is read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, AppWallManager.getInstance().getGiftCount());
        assertFalse(main.findViewById(R.id.appWallCount).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ITEM_GIFT).performClick();
        // No activity is queued: the entry opens nothing when no gifts are loaded.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
