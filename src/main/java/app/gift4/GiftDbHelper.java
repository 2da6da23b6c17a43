/*
 * Creates and migrates the SQLite file holding the single gift table at schema version 2. onCreate
 * builds the full current schema on a fresh install. onUpgrade adds the four columns introduced in
 * version 2 to a table created by version 1.
 */
package app.gift4;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftDbHelper extends SQLiteOpenHelper {
    public GiftDbHelper(Context context) {
        // Passing version 2 makes the framework call onUpgrade for any database file stored with a
        // lower version.
        super(context, "appwallgame.db", null, 2);
    }

    private void createTables(SQLiteDatabase sqLiteDatabase) {
        // The UNIQUE NOT NULL constraint on package lets GiftStore match rows by package when it
        // saves gifts.
        String sql = "CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT,_index INTEGER DEFAULT 0,package TEXT UNIQUE NOT NULL, title TEXT, details TEXT, icon TEXT, url TEXT, poster TEXT, clicked INTEGER DEFAULT 0, submitted INTEGER DEFAULT 0, r_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0, s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0, version TEXT, type TEXT, target TEXT )";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The guard keeps the ALTER statements from running on a version-2 table, where adding
        // columns that already exist would fail.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            sqLiteDatabase.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
            sqLiteDatabase.execSQL("ALTER TABLE gift ADD b_count INTEGER DEFAULT 0");
            sqLiteDatabase.execSQL("ALTER TABLE gift ADD target TEXT");
        }


    }

}
