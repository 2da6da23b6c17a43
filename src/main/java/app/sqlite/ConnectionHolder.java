package app.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one writable database among the threads that use it: each openDatabase is paired with a
 * closeDatabase, and the database is closed when the last user is done.
 */
public class ConnectionHolder {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    public ConnectionHolder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0 || database == null) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
