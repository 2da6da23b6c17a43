/*
 * Tests EffectDBManager on Robolectric's SQLite storage. It covers the presets seeded into lists 0
 * and 1, the upgrade of a version-2 database file built by hand, and the insert, rename, reorder
 * and delete of one effect in list 1. Each test initialises the activity tracker with the test
 * application and then creates a new manager.
 */
package app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.equalizer.entity.Effect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class EffectDBManagerTest {

    private EffectDBManager db;

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        db = new EffectDBManager();
    }

    /**
     * Collects the stored names so membership and positions can be checked by name.
     */
    private static List<String> names(List<Effect> effects) {
        List<String> names = new ArrayList<>();
        for (Effect effect : effects) {
            names.add(effect.getName());
        }
        return names;
    }

    @Test
    public void seedsThePresetsOfBothTables() {
        List<Effect> five = db.listEffects(0);
        List<Effect> ten = db.listEffects(1);
        // List 1 holds one more preset than list 0, and effect_Gather is found only in list 1.
        assertEquals(40, five.size());
        assertEquals(41, ten.size());
        // row 1 is the custom effect, which the screens drop from their lists
        assertEquals(1, five.get(0).getKind());
        // Stored names are keys, while display names come from the context; for example,
        // effect_Rock shows as Rock.
        assertEquals("zenlelor_effect_user_defined", five.get(0).getName());
        assertEquals("Custom", five.get(0).getDisplayName(RuntimeEnvironment.getApplication()));
        assertEquals("Rock", ten.get(names(ten).indexOf("effect_Rock")).getDisplayName(RuntimeEnvironment.getApplication()));
        assertTrue(names(ten).contains("effect_Gather"));
        assertFalse(names(five).contains("effect_Gather"));
    }

    /** A database of version 2 (five bands, no ten-band table yet) opens upgraded, with both tables. */
    @Test
    public void aVersionTwoDatabaseOpensUpgraded() {
        // Writes the old file at the manager's database path before the first listEffects call
        // opens it, so that opening runs the upgrade.
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("musicplayer.db"), null);
        // Creates only a five-band table with a sort column and fills it with 23 rows, as a
        // version-2 file would have.
        old.execSQL("create table effect (_id integer primary key autoincrement,name varchar(10) not null,b1 integer not null, b2 integer not null, b3 integer not null, b4 integer not null, b5 integer not null, sort integer default 0)");
        for (int i = 1; i <= 23; i++) {
            old.execSQL("insert into effect (name, b1, b2, b3, b4, b5) values (?, 0, 0, 0, 0, 0)", new Object[]{"effect " + i});
        }
        old.setVersion(2);
        old.close();
        // The check is at least 23 because the upgrade may add rows to the old ones; list 1 must
        // then exist and hold rows.
        assertTrue(db.listEffects(0).size() >= 23);
        assertTrue(db.listEffects(1).size() > 0);
    }

    @Test
    public void insertsRenamesReordersAndDeletes() {
        Effect mine = new Effect();
        // Type 1 puts the effect in list 1; the kind comparison below checks that this carried
        // over.
        mine.setType(1);
        mine.setName("Mine");
        // Band 9 exists only with ten bands, so reading back 700 shows that the ten-band values
        // are stored.
        mine.setBand(9, 700);
        db.insert(mine);
        List<Effect> effects = db.listEffects(1);
        // A new effect is expected at the end of the list.
        Effect stored = effects.get(effects.size() - 1);
        assertEquals("Mine", stored.getName());
        assertEquals(mine.getKind(), stored.getKind());
        assertEquals(700, stored.getBand(9));

        // The local object is renamed and updated in place, so the stored row keeps the same id.
        mine.setName("Renamed");
        db.update(mine);
        effects = db.listEffects(1);
        assertEquals("Renamed", effects.get(effects.size() - 1).getName());

        // Reversing the list puts the renamed effect first, and updateSortOrder is expected to
        // store that order.
        Collections.reverse(effects);
        db.updateSortOrder(effects);
        assertEquals("Renamed", ((Effect) db.listEffects(1).get(0)).getName());

        db.delete2(mine);
        assertFalse(names(db.listEffects(1)).contains("Renamed"));
        // After the delete only the 41 seeded presets remain, the same count the first test
        // checks.
        assertEquals(41, db.listEffects(1).size());
    }
}
