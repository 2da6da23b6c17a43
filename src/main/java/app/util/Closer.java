/*
 * Null-tolerant cleanup for SQLite objects: a null database is skipped and any exception is
 * logged, so a finally block never replaces the first error.
 */
package app.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * Ends and closes database objects in finally blocks, without throwing.
 */
public final class Closer {

    private Closer() {
    }

    public static void endTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                // Throws when no transaction is open; that is logged and ignored.
                db.endTransaction();
            } catch (Exception e) {
                Logger.error("Closer", e);
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                Logger.error("Closer", e);
            }
        }
    }
}
