/*
 * Runs GiftDownloader against a local GiftServer on the port the app's pop.properties name,
 * serving stubs/appwall/server/data. It checks the parsed list, both databases, the saved version
 * and count, and an icon fetched in ranges. A second run with the same version must then fetch
 * nothing and leave the rows in place.
 */
package gift.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.appwall.GiftEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.gift2.GiftDbManager;
import app.gift3.GiftListResult;
import app.gift4.GiftStore;
import app.util.ActivityTracker;
import appwall.server.GiftServer;
import config.GiftPreferences;
import config.PropertiesLoader;
import giftutil.GiftUtils;

@RunWith(RobolectricTestRunner.class)
public class GiftDownloaderTest {
    private GiftServer server;

    @Before
    public void setUp() throws IOException {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // The stand-in listens where the assets' pop.properties point.
        String base = PropertiesLoader.load(RuntimeEnvironment.getApplication(), "pop.properties").getBaseUrl();
        int port = Integer.parseInt(base.replaceAll(".*:(\\d+)/$", "$1"));
        // start() returns the same server, so the field holds it already running; the data path is
        // relative to the test's working directory.
        server = new GiftServer(new File("stubs/appwall/server/data"), port).start();
    }

    @After
    public void tearDown() {
        // The field stays null when setUp throws before the assignment, for example if binding the
        // port fails.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void downloadsVersionAndListsAndStoresThem() throws Exception {
        GiftListResult result = GiftDownloader.downloadGifts();

        // Rows come back from appwall.db, stamped with the version document's version.
        List<GiftEntity> gifts = result.getEntities();
        assertEquals(3, gifts.size());
        assertEquals("com.example.player", gifts.get(0).getPackageName());
        assertEquals("Music Player", gifts.get(0).getTitle());
        // The server replaces {BASE} in each .xml it serves with its own base URL, so icon links
        // point back at it.
        assertEquals(server.getBaseUrl() + "icons/player.png", gifts.get(0).getIconPath());
        assertEquals("7", gifts.get(2).getVersion());
        assertEquals(3, GiftDbManager.getInstance().countByVersion("7"));
        assertEquals("7", GiftPreferences.getSavedVersion());
        assertEquals(3, GiftPreferences.getSavedCount());
        // The game list goes to appwallgame.db and its icon is fetched by ranges (206).
        assertEquals(1, GiftStore.getInstance().countGiftsByVersion("7"));
        File icon = new File(GiftUtils.getFilePath(server.getBaseUrl() + "icons/puzzle.png"));
        // The icon arrives after downloadGifts returns, so this waits up to 50 × 100 ms, five
        // seconds.
        for (int i = 0; i < 50 && !icon.exists(); i++) {
            Thread.sleep(100);
        }
        // Equal length shows the ranged pieces added up to the whole served file.
        assertEquals(new File("stubs/appwall/server/data/icons/puzzle.png").length(), icon.length());

        // Same version again: nothing new is fetched, the stored rows stay.
        assertTrue(GiftDownloader.downloadGifts().isEmpty());
        assertEquals(3, GiftDbManager.getInstance().countByVersion("7"));
    }
}
