/*
 * Tests how the sidebar picker chooses among gifts. It skips gifts whose show count has reached
 * the per-cycle limit and bumps the count of the gift it picks. When every gift is at the limit it
 * starts a new cycle, and when all gifts are installed it returns null. setUp saves a sidebar
 * config allowing two gifts and a limit of ten, which the picker reads from preferences.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.prisario.appwall.GiftEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.gift3.GiftConfig;
import app.util.ActivityTracker;
import config.GiftPreferences;

@RunWith(RobolectricTestRunner.class)
public class SidebarGiftPickerTest {
    private List<GiftEntity> gifts;

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        gifts = Arrays.asList(gift(0), gift(1));
        // The list document lets the sidebar consider two gifts, each shown up to 10 times a cycle.
        GiftConfig config = GiftConfig.create("sidebar");
        config.setShowCount(2);
        config.setLimit(10);
        GiftPreferences.saveConfigs(Collections.singletonMap("sidebar", config));
    }

    /**
     * Builds a gift whose package name and store link both end in its index, with the icon already
     * marked as loaded.
     */
    private static GiftEntity gift(int index) {
        GiftEntity gift = new GiftEntity();
        gift.setIndex(index);
        gift.setPackageName("com.example.app" + index);
        gift.setUrl("https://play.google.com/store/apps/details?id=com.example.app" + index);
        gift.setIconLoaded(true);
        return gift;
    }

    @Test
    public void skipsGiftThatReachedTheLimitAndCountsTheShowing() {
        // Gift 0 is at 10 of 10, so it is skipped.
        gifts.get(0).setSCount(10);

        // Gift 1 is taken and its show count goes from 0 to 1.
        assertSame(gifts.get(1), new SidebarGiftPicker(true).select(gifts));
        assertEquals(1, gifts.get(1).getSCount());
    }

    @Test
    public void startsANewCycleWhenAllReachedTheLimit() {
        // Both gifts are at the limit, so the counts start over.
        gifts.get(0).setSCount(10);
        gifts.get(1).setSCount(10);

        // Gift 0 is picked again and counted once, while gift 1 is left at 0.
        assertSame(gifts.get(0), new SidebarGiftPicker(true).select(gifts));
        assertEquals(1, gifts.get(0).getSCount());
        assertEquals(0, gifts.get(1).getSCount());
    }

    @Test
    public void installedGiftsAreNotPicked() {
        gifts.get(0).setInstalled(true);
        gifts.get(1).setInstalled(true);

        // With every gift installed there is nothing to show, and select returns null.
        assertEquals(null, new SidebarGiftPicker(false).select(gifts));
    }
}
