/*
 * Creates, seeds and migrates the SQLite database that holds the equalizer presets, in a five-band
 * table and a ten-band table. onCreate builds both tables at the current schema and fills them
 * from the EqualizerPresets arrays. onUpgrade runs each version step in order from the stored
 * version upward, so a database at version 1 passes through every step. Each private insert helper
 * walks a levels array row by row: band values start at index 1, and a parallel names array
 * supplies the stored name and the language_res key.
 */
package app.equalizer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EqualizerDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "musicplayer.db";
    /**
     * When this is higher than the version stored in the database, SQLiteOpenHelper calls
     * onUpgrade with the stored version, so each new version needs its own step there.
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * Used only to resolve localized preset names from string resources.
     */
    private final Context context;


    public EqualizerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Seeds five-band presets with plain names: level[0] is not read, and level[1] to level[5]
     * become b1 to b5, while sort keeps its default 0.
     */
    private void insertEffectPresets(SQLiteDatabase database) {
        int[][] levels = EqualizerPresets.getBandLevelsShort();
        String[] names = EqualizerPresets.getEffectNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear(); // 清空ContentValues

            values.put("name", names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("preset", 1);
            values.put("language_res", names[i]);
            database.insert("effect", null, values);
        }
    }

    /**
     * When useLocalizedName is true, the name is the string resource at level[0] in the current
     * locale, while language_res always keeps the untranslated name from names[i].
     */
    private void insertLocalizedEffectPresets(SQLiteDatabase database, boolean useLocalizedName) {
        int[][] levels = EqualizerPresets.getPresetLevelsShort1();
        String[] names = EqualizerPresets.getReverbPresetNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear(); // 清空ContentValues

            values.put("name", useLocalizedName ? context.getResources().getString(level[0]) : names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("preset", 1);
            values.put("language_res", names[i]);
            database.insert("effect", null, values);
        }
    }

    private void insertDefaultEffectPresets(SQLiteDatabase database, boolean useLocalizedName) {
        insertEffectPresetsWithSort(database, false, 0, useLocalizedName);
    }

    /**
     * Names are taken one position ahead of the levels: row 0 uses names[1] and row 1 uses
     * names[2], so names needs at least one more entry than levels. With useSort false, the sort
     * column keeps its default 0.
     */
    private void insertEffectPresetsWithSort(SQLiteDatabase database, boolean useSort, int sortValue, boolean useLocalizedName) {
        int[][] levels = EqualizerPresets.getPresetLevelsShort2();
        String[] names = EqualizerPresets.getExtraEffectNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear(); // 清空ContentValues

            values.put("name", useLocalizedName ? context.getResources().getString(level[0]) : names[i + 1]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("preset", 1);

            if (useSort) {
                values.put("sort", sortValue);
            }

            values.put("language_res", names[i + 1]);

            database.insert("effect", null, values);
        }
    }

    private void insertDefaultEffectTenPresets(SQLiteDatabase database, boolean useLocalizedName) {
        insertEffectTenPresetsWithSort(database, false, 0, useLocalizedName);
    }

    /**
     * Writes b1 to b10 from level[1] to level[10] into effect_ten, with the same names array as
     * insertAltEffectPresetsWithSort, so row i of both tables carries the same language_res key.
     */
    private void insertEffectTenPresetsWithSort(SQLiteDatabase database, boolean useSort, int sortValue, boolean useLocalizedName) {
        int[][] levels = EqualizerPresets.getPresetLevelsSet3();
        String[] names = EqualizerPresets.getBluesEffectNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear();

            values.put("name", useLocalizedName ? context.getResources().getString(level[0]) : names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("b6", level[6]);
            values.put("b7", level[7]);
            values.put("b8", level[8]);
            values.put("b9", level[9]);
            values.put("b10", level[10]);
            values.put("preset", 1);

            if (useSort) {
                values.put("sort", sortValue);
            }

            values.put("language_res", names[i]);

            database.insert("effect_ten", null, values);
        }
    }

    private void insertDefaultAltEffectPresets(SQLiteDatabase database, boolean useLocalizedName) {
        insertAltEffectPresetsWithSort(database, false, 0, useLocalizedName);
    }

    private void insertAltEffectPresetsWithSort(SQLiteDatabase database, boolean useSort, int sortValue, boolean useLocalizedName) {
        int[][] levels = EqualizerPresets.getPresetLevelsShort3();
        String[] names = EqualizerPresets.getBluesEffectNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear(); // 清空ContentValues

            values.put("name", useLocalizedName ? context.getResources().getString(level[0]) : names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("preset", 1);

            if (useSort) {
                values.put("sort", sortValue);
            }

            values.put("language_res", names[i]);

            database.insert("effect", null, values);
        }
    }

    /**
     * Ten-band seed with plain names from getEffectNames; as in insertEffectPresets, level[0] is
     * not read.
     */
    private void insertTenBandPresets(SQLiteDatabase database) {
        int[][] levels = EqualizerPresets.getBandLevels();
        String[] names = EqualizerPresets.getEffectNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear(); // 清空ContentValues

            values.put("name", names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("b6", level[6]);
            values.put("b7", level[7]);
            values.put("b8", level[8]);
            values.put("b9", level[9]);
            values.put("b10", level[10]);
            values.put("preset", 1);
            values.put("language_res", names[i]);

            database.insert("effect_ten", null, values);
        }
    }

    private void insertLocalizedTenBandPresets(SQLiteDatabase database, boolean useLocalizedName) {
        int[][] levels = EqualizerPresets.getPresetLevelsSet1();
        String[] names = EqualizerPresets.getReverbPresetNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear(); // 清空ContentValues

            values.put("name", useLocalizedName ? context.getResources().getString(level[0]) : names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("b6", level[6]);
            values.put("b7", level[7]);
            values.put("b8", level[8]);
            values.put("b9", level[9]);
            values.put("b10", level[10]);
            values.put("preset", 1);
            values.put("language_res", names[i]);

            database.insert("effect_ten", null, values);
        }
    }

    private void insertDefaultTenBandPresets(SQLiteDatabase database, boolean useLocalizedName) {
        insertTenBandPresetsWithSort(database, false, 0, useLocalizedName);
    }

    /**
     * Unlike its five-band counterpart, which shares this names array, it reads names[i] with no
     * offset.
     */
    private void insertTenBandPresetsWithSort(SQLiteDatabase database, boolean useSort, int sortValue, boolean useLocalizedName) {
        int[][] levels = EqualizerPresets.getPresetLevelsSet2();
        String[] names = EqualizerPresets.getExtraEffectNames();

        ContentValues values = new ContentValues();
        for (int i = 0; i < levels.length; i++) {
            int[] level = levels[i];
            values.clear();

            values.put("name", useLocalizedName ? context.getResources().getString(level[0]) : names[i]);
            values.put("b1", level[1]);
            values.put("b2", level[2]);
            values.put("b3", level[3]);
            values.put("b4", level[4]);
            values.put("b5", level[5]);
            values.put("b6", level[6]);
            values.put("b7", level[7]);
            values.put("b8", level[8]);
            values.put("b9", level[9]);
            values.put("b10", level[10]);
            values.put("preset", 1);

            if (useSort) {
                values.put("sort", sortValue);
            }

            values.put("language_res", names[i]);

            database.insert("effect_ten", null, values);
        }
    }

    /**
     * Five-band schema; sort and preset default to 0, so a row inserted without them counts as a
     * user row at the start of the sort order.
     */
    public String createEffectTableSql() {
        return "create table if not exists effect (_id integer primary key autoincrement,name varchar(10) not null,b1 integer not null, b2 integer not null, b3 integer not null, b4 integer not null, b5 integer not null, sort integer default 0, preset integer default 0, language_res varchar(30) default '')";
    }

    /**
     * Both create statements use if not exists, so running them on a database that already has the
     * table changes nothing.
     */
    public String createEffectTenTableSql() {
        return "create table if not exists effect_ten (_id integer primary key autoincrement,name varchar(10) not null,b1 integer not null default 0, b2 integer not null default 0, b3 integer not null default 0, b4 integer not null default 0, b5 integer not null default 0, b6 integer not null default 0, b7 integer not null default 0, b8 integer not null default 0, b9 integer not null default 0, b10 integer not null default 0, preset integer default 0, sort integer default 0, language_res varchar(20) default '')";
    }

    /**
     * A fresh database gets every preset group in one pass, with untranslated names and sort 0, so
     * their list order falls to _id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createEffectTableSql());

        db.execSQL(createEffectTenTableSql());

        // The order of these calls fixes the _id values the presets receive, because _id is
        // autoincremented with each insert.
        insertEffectPresets(db);

        insertTenBandPresets(db);

        insertLocalizedTenBandPresets(db, false);

        insertLocalizedEffectPresets(db, false);

        insertDefaultEffectPresets(db, false);
        insertDefaultTenBandPresets(db, false);
        insertDefaultAltEffectPresets(db, false);
        insertDefaultEffectTenPresets(db, false);

    }

    /**
     * Steps are cumulative checks on oldVersion rather than exclusive cases, so each later step
     * can rely on columns added by earlier ones; newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            // Existing rows get sort 0 from the column default.
            db.execSQL("ALTER TABLE effect ADD sort INTEGER DEFAULT 0");
        }

        if (oldVersion <= 2) {
            db.execSQL("ALTER TABLE effect ADD preset INTEGER DEFAULT 0");
            int[][] result = EqualizerPresets.getBandLevelsShort();
            // Rewrites the rows with _id 2 to 23 using levels row _id - 1: _id 2 takes result[1]
            // and _id 23 takes result[22], so the array needs at least 23 rows. Each rewritten row
            // is marked as a preset.
            for (int i = 2; i <= 23; i++) {
                db.execSQL(
                        "UPDATE effect SET preset = 1, b1 = ?, b2 = ?, b3 = ?, b4 = ?, b5= ? WHERE _id = ?",
                        new String[]{String.valueOf(result[i - 1][1]),
                                String.valueOf(result[i - 1][2]),
                                String.valueOf(result[i - 1][3]),
                                String.valueOf(result[i - 1][4]),
                                String.valueOf(result[i - 1][5]), String.valueOf(i)});

            }

            // _id 1 keeps its bands but is also marked as a preset.
            db.execSQL("UPDATE effect SET preset = 1 WHERE _id = 1");
            // Older databases first get the ten-band table here, already at the full current
            // schema, and it is then filled with plain-named presets.
            db.execSQL(createEffectTenTableSql());

            insertTenBandPresets(db);
        }
        if (oldVersion <= 3) {
            // Marks _id 2 to 23 as presets, covering databases stored at version 3 that skipped
            // the previous step.
            for (int i = 2; i <= 23; i++) {
                db.execSQL("UPDATE effect SET preset = 1 WHERE _id = ?", new String[]{String.valueOf(i)});
            }
        }

        if (oldVersion <= 4) {
            // Presets inserted from this step on use names resolved from string resources in the
            // device's current locale.
            insertLocalizedEffectPresets(db, true);
            insertLocalizedTenBandPresets(db, true);
        }

        if (oldVersion <= 5) {
            // Every row, preset or not, gets sort 1, which places presets added by later steps
            // with a higher sort after them.
            db.execSQL("UPDATE effect SET sort = 1");
            db.execSQL("UPDATE effect_ten SET sort = 1");
        }

        if (oldVersion <= 6) {
            db.execSQL("ALTER TABLE effect ADD language_res varchar(20) DEFAULT ''");
            // For oldVersion 2 or lower, the ten-band table was created earlier in this same run
            // and already has language_res, so only tables that existed before get the column
            // added.
            if (oldVersion > 2) {
                db.execSQL("ALTER TABLE effect_ten ADD language_res varchar(20) DEFAULT ''");
            }
            // Joins the two name lists in the order those presets were first inserted, effect
            // names then reverb names, so preset rows can be matched by ascending _id.
            String[] effectNames = EqualizerPresets.getEffectNames();
            String[] reverbNames = EqualizerPresets.getReverbPresetNames();
            String[] allNames = new String[effectNames.length + reverbNames.length];

            int n = 0;
            for (String name : effectNames) {
                allNames[n++] = name;
            }

            for (String name : reverbNames) {
                allNames[n++] = name;
            }

            Cursor cursor = db.rawQuery("select _id from effect where preset = 1 order by _id asc", null);

            // Keys are assigned only when the number of preset rows equals the combined list
            // length exactly; otherwise every row keeps the empty default.
            if (cursor.getCount() == allNames.length) {
                int j = 0;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    ContentValues values = new ContentValues(1);
                    values.put("language_res", allNames[j]);
                    db.update("effect", values, "_id = ?", new String[]{String.valueOf(id)});
                    j++;
                }
            }

            cursor.close();

            // effect_ten is matched against the same combined list, so its keys are set only when
            // its preset count equals that same length.
            cursor = db.rawQuery("select _id from effect_ten where preset = 1 order by _id asc", null);

            if (cursor.getCount() == allNames.length) {
                int j = 0;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    ContentValues values = new ContentValues(1);
                    values.put("language_res", allNames[j]);
                    db.update("effect_ten", values, "_id = ?", new String[]{String.valueOf(id)});
                    j++;
                }
            }
            cursor.close();

            // max over zero preset rows still yields one row holding NULL, which reads as 0 and
            // selects the default branch.
            cursor = db.rawQuery("select max(sort) from effect where preset = 1", null);
            int sortMax;

            if (cursor != null && cursor.moveToFirst()) {
                sortMax = cursor.getInt(0);
                cursor.close();
            } else {
                sortMax = 0;
            }

            // Example: after the version 5 step every row has sort 1, so sortMax is 1 and the new
            // presets get sort 2, which lists them after all earlier rows.
            if (sortMax > 0) {
                insertEffectPresetsWithSort(db, true, sortMax + 1, true);
            } else {
                insertDefaultEffectPresets(db, true);
            }

            cursor = db.rawQuery("select max(sort) from effect_ten where preset = 1", null);

            if (cursor != null && cursor.moveToFirst()) {
                sortMax = cursor.getInt(0);
                cursor.close();
            } else {
                sortMax = 0;
            }

            if (sortMax > 0) {
                insertTenBandPresetsWithSort(db, true, sortMax + 1, true);
            } else {
                insertDefaultTenBandPresets(db, true);
            }
        }

        // Same pattern as the previous step, for the alternate five-band set and the ten-band set
        // that shares its names, each again placed just after the largest preset sort in its
        // table.
        if (oldVersion <= 7) {
            Cursor cursor = db.rawQuery("select max(sort) from effect where preset = 1", null);
            int sortMax;

            if (cursor != null && cursor.moveToFirst()) {
                sortMax = cursor.getInt(0);
                cursor.close();
            } else {
                sortMax = 0;
            }

            if (sortMax > 0) {
                insertAltEffectPresetsWithSort(db, true, sortMax + 1, true);
            } else {
                insertDefaultAltEffectPresets(db, true);
            }

            cursor = db.rawQuery("select max(sort) from effect_ten where preset = 1", null);

            if (cursor != null && cursor.moveToFirst()) {
                sortMax = cursor.getInt(0);
                cursor.close();
            } else {
                sortMax = 0;
            }

            if (sortMax > 0) {
                insertEffectTenPresetsWithSort(db, true, sortMax + 1, true);
            } else {
                insertDefaultEffectTenPresets(db, true);
            }
        }
    }

}
