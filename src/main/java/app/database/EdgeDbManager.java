/*
 * Singleton data access for the colortab table, sharing one SQLiteDatabase among callers through a
 * reference count. Each table operation calls openDatabase, does its work, then calls close in
 * finally, so the count returns to its earlier value and the database is closed only when the
 * count reaches zero. Rows map to EdgeEntity: the colour value travels in the brightness field and
 * the sort order in the thickness field. Exceptions are caught and printed, and the methods then
 * return false, -1 or an empty list.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.util.ActivityTracker;
import app.util.Closer;
import app.util.IOUtil;
import app.util.Logger;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EdgeDbManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built manager,
     * helper included.
     */
    private static volatile EdgeDbManager instance;
    private SQLiteDatabase database;
    private EdgeDbHelper helper;
    /**
     * Number of current holders of the database: openDatabase opens on the step from 0 to 1, and
     * close closes on the step from 1 to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private EdgeDbManager() {
    }

    public static EdgeDbManager getInstance() {
        if (instance == null) {
            synchronized (EdgeDbManager.class) {
                if (instance == null) {
                    // The helper is set on a local object before it is assigned to instance, so no
                    // thread sees a manager whose helper is null.
                    EdgeDbManager manager = new EdgeDbManager();
                    manager.helper = new EdgeDbHelper(ActivityTracker.getInstance().getApplication());
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * sort is not written here; insert computes it and update takes it from the entity.
     */
    private ContentValues toContentValues(EdgeEntity colorEntity) {
        ContentValues values = new ContentValues();
        values.put("name", String.valueOf(colorEntity.getColorName()));
        values.put("color", colorEntity.getBrightness());
        return values;
    }

    private EdgeEntity fromCursor(Cursor cursor) {
        EdgeEntity colorEntity = new EdgeEntity();
        colorEntity.setEdgeIndex(cursor.getInt(cursor.getColumnIndex("_id")));
        colorEntity.setColorName(cursor.getString(cursor.getColumnIndex("name")));
        colorEntity.setBrightness(cursor.getInt(cursor.getColumnIndex("color")));
        // sort is read into thickness, and update and updateSort write thickness back to the sort
        // column.
        colorEntity.setThickness(cursor.getInt(cursor.getColumnIndex("sort")));
        return colorEntity;
    }

    /**
     * Synchronized with openDatabase, so an open cannot interleave with the close of the last
     * holder.
     */
    public synchronized void close() {
        if (this.openCount.decrementAndGet() == 0) {
            try {
                if (this.database != null) {
                    this.database.close();
                }
            } catch (Exception e) {
                if (Logger.DEBUG) {
                    Log.e("DBManager", e.getMessage());
                }
            }
        }
    }

    public void delete(EdgeEntity colorEntity) {
        try {
            // Rows are matched by _id, taken from the entity's edge index.
            openDatabase().delete("colortab", "_id = ?", new String[]{String.valueOf(colorEntity.getEdgeIndex())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    public long insert(EdgeEntity colorEntity) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase();
            int sort = 1;

            // max() always returns exactly one row, so the new row is placed after the current
            // last one: if the largest sort is 4, it gets 5.
            cursor = db.rawQuery("select max(sort) from colortab", null);
            if (cursor.moveToNext()) {
                sort = 1 + cursor.getInt(0);
            }
            cursor.close();
            ContentValues values = toContentValues(colorEntity);

            values.put("sort", sort);
            // Returns the new row id; SQLiteDatabase.insert gives -1 when the insert fails, and an
            // exception also ends at the -1 below.
            return db.insert("colortab", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(cursor);
            close();
        }
        return -1;
    }

    public boolean exists(String name) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            // Exact name match; any number of matching rows makes the result true.
            cursor = openDatabase().query("colortab", null, "name=?", new String[]{name}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(cursor);
            close();
        }
        return exists;
    }


    /**
     * The first holder tries a writable database and falls back to a readable one if that throws;
     * later holders get the same object. Every call must be paired with close.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (this.openCount.incrementAndGet() == 1) {
            try {
                this.database = this.helper.getWritableDatabase();
            } catch (Exception e) {
                this.database = this.helper.getReadableDatabase();
            }
        }
        return this.database;
    }

    public List queryAll() {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            // Rows are ordered by sort ascending, the order that insert and updateSort maintain.
            cursor = openDatabase().rawQuery("select * from colortab order by sort asc", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(cursor);
            close();
        }
        return list;
    }

    public void update(EdgeEntity colorEntity) {
        try {
            SQLiteDatabase db = openDatabase();
            ContentValues values = toContentValues(colorEntity);
            // Unlike insert, the sort value is copied from the entity's thickness and is not
            // computed.
            values.put("sort", colorEntity.getThickness());
            db.update("colortab", values, "_id = ?", new String[]{String.valueOf(colorEntity.getEdgeIndex())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Writes each entity's thickness as the sort value of its _id in one transaction.
     */
    public void updateSort(List list) {

        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                EdgeEntity colorEntity = (EdgeEntity) it.next();
                db.execSQL("update colortab set sort = " + colorEntity.getThickness() + " where _id = " + colorEntity.getEdgeIndex());
            }
            // Reached only when every statement ran, so an exception leaves the transaction
            // unmarked when it is ended in finally.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended before the reference is released, while the connection is
            // still open.
            Closer.endTransaction(db);
            close();
        }
    }
}
