/*
 * Stores and reads equalizer presets through one shared manager. Type 1 maps to the ten-band table
 * and any other type maps to the five-band table. Every public operation calls openDatabase, does
 * its work, and calls release in a finally block. A counter therefore keeps one writable
 * connection open while any operation is running and closes it when the last one ends. Failures
 * are logged and not rethrown, so callers see no exception: insert leaves the kind unchanged, and
 * listEffects returns whatever rows it read before the error.
 */
package app.equalizer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.equalizer.entity.Effect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.ActivityTracker;
import app.util.Closer;
import app.util.IOUtil;
import app.util.Logger;

public class EffectDBManager {
    private final EqualizerDatabaseHelper dbHelper;
    /**
     * Number of openDatabase calls not yet matched by release; the shared connection stays open
     * while this is above zero.
     */
    private final AtomicInteger openCount;
    private Context context;
    /**
     * Shared connection handed out by openDatabase; it is assigned only when the counter goes from
     * 0 to 1 and closed when the counter returns to 0.
     */
    private SQLiteDatabase database;

    private static volatile EffectDBManager instance;

    /**
     * When the column is absent, getColumnIndex gives -1, which is raised to 0, so the read comes
     * from the first column instead of throwing.
     */
    private int columnIndex(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return Math.max(index, 0);
    }

    /**
     * This uses double-checked locking on a volatile field.
     */
    public static EffectDBManager getInstance() {
        if (instance == null) {
            synchronized (EffectDBManager.class) {
                if (instance == null) {
                    instance = new EffectDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the application context from ActivityTracker, so that tracker must already hold the
     * application when the first instance is built.
     */
    public EffectDBManager() {
        this.openCount = new AtomicInteger();
        this.context = ActivityTracker.getInstance().getApplication();
        this.dbHelper = new EqualizerDatabaseHelper(this.context);
    }

    /**
     * Type 1 selects the ten-band table; every other value, including 0 and negatives, selects the
     * five-band table.
     */
    private String tableName(int type) {
        return 1 == type ? "effect_ten" : "effect";
    }

    /**
     * Maps the cursor's current row: _id becomes the kind, any preset value above 0 becomes true,
     * and language_res becomes the description. b1 to b5 fill band indexes 0 to 4, and b6 to b10
     * are read only for type 1, because the five-band table has no such columns.
     */
    private Effect cursorToEffect(Cursor cursor, int type) {
        Effect effect = new Effect();
        effect.setKind(cursor.getInt(columnIndex(cursor, "_id")));
        effect.setPreset(cursor.getInt(columnIndex(cursor, "preset")) > 0);
        effect.setName(cursor.getString(columnIndex(cursor, "name")));
        effect.setType(type);
        effect.setBand(0, cursor.getInt(columnIndex(cursor, "b1")));
        effect.setBand(1, cursor.getInt(columnIndex(cursor, "b2")));
        effect.setBand(2, cursor.getInt(columnIndex(cursor, "b3")));
        effect.setBand(3, cursor.getInt(columnIndex(cursor, "b4")));
        effect.setBand(4, cursor.getInt(columnIndex(cursor, "b5")));
        if (1 == type) {
            effect.setBand(5, cursor.getInt(columnIndex(cursor, "b6")));
            effect.setBand(6, cursor.getInt(columnIndex(cursor, "b7")));
            effect.setBand(7, cursor.getInt(columnIndex(cursor, "b8")));
            effect.setBand(8, cursor.getInt(columnIndex(cursor, "b9")));
            effect.setBand(9, cursor.getInt(columnIndex(cursor, "b10")));
        }
        effect.setDescription(cursor.getString(columnIndex(cursor, "language_res")));
        return effect;
    }

    /**
     * Must be called exactly once for each openDatabase; the call that brings the counter to 0
     * closes the connection, and a later open gets a new one from the helper.
     */
    public synchronized void release() {
        if (openCount.decrementAndGet() == 0) {
            Closer.closeDatabase(database);
        }
    }

    /**
     * Deletes the row whose _id equals the effect's kind, in the table chosen by its type; a kind
     * with no matching row deletes nothing.
     */
    public void delete2(Effect effect) {
        try {
            int type = effect.getType();
            SQLiteDatabase db = openDatabase();
            db.delete(tableName(type), "_id = ?", new String[]{String.valueOf(effect.getKind())});
        } catch (Exception e) {
            Logger.error("EffectDBManager", e);
        } finally {
            release();
        }
    }

    public void insert(Effect effect) {
        Cursor cursor = null;
        int type, order = 0;
        SQLiteDatabase db;

        try {
            type = effect.getType();
            db = openDatabase();
            // Gives the new row the next sort position: if the largest sort is 7, the effect gets
            // 8 and is listed after all current rows.
            cursor = db.rawQuery("select max(sort) from " + tableName(type), null);

            if (cursor != null && cursor.moveToFirst()) {
                order = cursor.getInt(0) + 1;
                cursor.close();
            }

            ContentValues values = new ContentValues();

            values.put("name", effect.getName());
            values.put("sort", order);
            values.put("b1", effect.getBand(0));
            values.put("b2", effect.getBand(1));
            values.put("b3", effect.getBand(2));
            values.put("b4", effect.getBand(3));
            values.put("b5", effect.getBand(4));

            if (type == 1) {
                values.put("b6", effect.getBand(5));
                values.put("b7", effect.getBand(6));
                values.put("b8", effect.getBand(7));
                values.put("b9", effect.getBand(8));
                values.put("b10", effect.getBand(9));
            }

            // Only name, sort and bands are written, so preset keeps its default 0 and the row
            // counts as a user row.
            db.insert(tableName(type), null, values);
            // Reads back the newest _id among rows with this name and stores it as the kind, so
            // later update and delete2 calls target the new row.
            cursor = db.rawQuery("select max(_id) from " + tableName(type) + " where name = ?",
                    new String[]{String.valueOf(effect.getName())});

            if (cursor != null && cursor.moveToNext()) {
                effect.setKind(cursor.getInt(0));
            }
        } catch (Exception e) {
            Logger.error("EffectDBManager", e);
        } finally {
            IOUtil.closeQuietly(cursor);
            release();
        }
    }

    /**
     * Synchronized together with release so counting and opening or closing cannot interleave; the
     * helper is asked for a database only on the 0-to-1 step.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = this.dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns a raw list of Effect objects; on failure the list is empty or holds only the rows
     * read so far.
     */
    public ArrayList listEffects(int type) {
        ArrayList effects = new ArrayList();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = openDatabase();
            // Sorts by sort first; among equal sort values, presets come before user rows, then
            // lower _id first. Example: the rows (sort 1, preset 0, _id 30) and (sort 1, preset 1,
            // _id 5) list _id 5 first.
            String query = "select * from " + tableName(type) + " order by sort asc, preset desc, _id asc";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    effects.add(cursorToEffect(cursor, type));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("EffectDBManager", e);
        } finally {
            IOUtil.closeQuietly(cursor);
            release();
        }

        return effects;
    }

    /**
     * Overwrites the name and bands of the row whose _id equals the kind; sort, preset and
     * language_res keep their stored values.
     */
    public void update(Effect effect) {
        try {
            int type = effect.getType();
            SQLiteDatabase db = openDatabase();
            ContentValues values = new ContentValues();

            // A null name is skipped so the stored name stays, because the name column is declared
            // not null.
            if (effect.getName() != null) {
                values.put("name", effect.getName());
            }

            values.put("b1", effect.getBand(0));
            values.put("b2", effect.getBand(1));
            values.put("b3", effect.getBand(2));
            values.put("b4", effect.getBand(3));
            values.put("b5", effect.getBand(4));

            if (type == 1) {
                values.put("b6", effect.getBand(5));
                values.put("b7", effect.getBand(6));
                values.put("b8", effect.getBand(7));
                values.put("b9", effect.getBand(8));
                values.put("b10", effect.getBand(9));
            }

            db.update(tableName(type), values, "_id = ?", new String[]{String.valueOf(effect.getKind())});
        } catch (Exception e) {
            Logger.error("EffectDBManager", e);
        } finally {
            release();
        }
    }

    /**
     * Writes sort 1, 2, 3 and so on in list order, all in one transaction. Each effect's own type
     * picks its table, so one list may update rows in both tables.
     */
    public void updateSortOrder(List<Effect> effects) {
        SQLiteDatabase db = null;

        try {
            db = openDatabase();
            db.beginTransaction();

            for (int i = 0; i < effects.size(); i++) {
                Effect effect = effects.get(i);

                String tableName = tableName(effect.getType());
                db.execSQL("update " + tableName + " set sort = " + (i + 1) + " where _id = " + effect.getKind());
            }

            // Reached only when every update ran; an exception skips it, so the transaction ends
            // without being marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("EffectDBManager", e);
        } finally {
            Closer.endTransaction(db);
            release();
        }
    }
}
