/*
 * Creates and migrates appwall.db, whose gift table has one row per unique package with display
 * fields and counters. onCreate builds the current version-6 schema directly. onUpgrade applies,
 * in order, every step whose version the stored database is below, so a version-1 database gets
 * all of them.
 */
package app.gift2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.appwall.AppWallConfig;

public class GiftDbHelper extends SQLiteOpenHelper {
    public GiftDbHelper(Context context) {
        // Version 6 must match the last step in onUpgrade; raising it calls onUpgrade on existing
        // databases.
        super(context, "appwall.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT,_index INTEGER DEFAULT 0,package TEXT UNIQUE NOT NULL, title TEXT, details TEXT, icon TEXT, url TEXT, poster TEXT, clicked INTEGER DEFAULT 0, submitted INTEGER DEFAULT 0, r_count INTEGER DEFAULT 0, d_count INTEGER DEFAULT 0, l_count INTEGER DEFAULT 0, s_count INTEGER DEFAULT 0, i_count INTEGER DEFAULT 0, b_count INTEGER DEFAULT 0, version TEXT, type TEXT, target TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            try {
                // Only this step is guarded: if adding type fails, the error is logged and the
                // later steps still run.
                db.execSQL("ALTER TABLE gift ADD type text");
            } catch (SQLException e) {
                AppWallConfig.logError("GiftDBOpenHelper", e);
            }
        }
        if (oldVersion < 4) {
            // The later steps are unguarded, so a failing statement here stops the upgrade with an
            // exception.
            db.execSQL("DROP TABLE IF EXISTS gift_strings");
            db.execSQL("ALTER TABLE gift ADD s_count INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE gift ADD i_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE gift ADD b_count INTEGER DEFAULT 0");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE gift ADD target TEXT");
        }
    }
}
