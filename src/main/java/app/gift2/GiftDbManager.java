/*
 * Singleton store for gift rows, reached through a ConnectionHolder that each public method opens
 * and closes around its work. Writes either update the row for a package and insert one when
 * nothing matched, keyed on the unique package column, or apply a TableMapper's values to matching
 * rows. Multi-row writes run in one transaction. Reads filter by version, build GiftEntity
 * objects, add install and cached-file state, then pass the list to GiftPostProcessor. Failures
 * are logged through AppWallConfig, and the methods then return zero or an empty list.
 */
package app.gift2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.ActionChain;
import app.util.ActivityTracker;
import app.util.Closer;
import app.util.IOUtil;
import app.util.FileUtil;
import app.util.TableMapper;

import com.prisario.appwall.GiftEntity;

import app.util.StoreUtil;
import app.appwall.AppWallConfig;
import giftutil.GiftUtils;

import app.sqlite.ConnectionHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftDbManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * manager.
     */
    private static volatile GiftDbManager instance;
    private ConnectionHolder connectionHolder;

    private GiftDbManager() {
        // The helper is built on the application context from ActivityTracker, so the manager does
        // not keep any single activity.
        this.connectionHolder = new ConnectionHolder(new GiftDbHelper(ActivityTracker.getInstance().getApplication()));
    }

    public static GiftDbManager getInstance() {
        if (instance == null) {
            synchronized (GiftDbManager.class) {
                if (instance == null) {
                    instance = new GiftDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each column is looked up by name. The _index read here is replaced by the list position in
     * queryByVersion.
     */
    private GiftEntity fromCursor(Cursor cursor) {
        GiftEntity giftEntity = new GiftEntity();
        giftEntity.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        giftEntity.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        giftEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        giftEntity.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        giftEntity.setIconPath(cursor.getString(cursor.getColumnIndex("icon")));
        giftEntity.setPosterPath(cursor.getString(cursor.getColumnIndex("poster")));
        giftEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        giftEntity.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        giftEntity.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")));
        giftEntity.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        giftEntity.setRCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        giftEntity.setDCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        giftEntity.setLCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        giftEntity.setSCount(cursor.getInt(cursor.getColumnIndex("s_count")));
        giftEntity.setICount(cursor.getInt(cursor.getColumnIndex("i_count")));
        giftEntity.setBCount(cursor.getInt(cursor.getColumnIndex("b_count")));
        giftEntity.setTarget(cursor.getString(cursor.getColumnIndex("target")));
        int typeIndex = cursor.getColumnIndex("type");
        // A cursor without a type column leaves the entity's type unset.
        if (typeIndex != -1) {
            giftEntity.setType(cursor.getString(typeIndex));
        }
        return giftEntity;
    }

    /**
     * Sets clicked to 1 for every package in the first list and submitted to 1 for every package
     * in the second, inside one transaction.
     */
    public void markClickedAndSubmitted(List clickedGiftNames, List submittedGiftNames) {
        SQLiteDatabase database = null;
        try {
            database = this.connectionHolder.openDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            Iterator iterator = clickedGiftNames.iterator();
            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();
                // Clearing matters: after an insert, values still holds package, and the next
                // update would otherwise rename the row it matches.
                values.clear();
                values.put("clicked", Integer.valueOf(1));
                // No row for this package: a new one is inserted with only package and the flag,
                // and every other column takes its default.
                if (database.update("gift", values, "package=?", new String[]{packageName}) <= 0) {
                    values.put("package", packageName);
                    database.insert("gift", null, values);
                }
            }
            Iterator iterator1 = submittedGiftNames.iterator();
            while (iterator1.hasNext()) {
                String packageName = (String) iterator1.next();
                values.clear();
                values.put("submitted", Integer.valueOf(1));
                if (database.update("gift", values, "package=?", new String[]{packageName}) <= 0) {
                    values.put("package", packageName);
                    database.insert("gift", null, values);
                }
            }
            // Only reached when both loops finish; an exception skips it and goes straight to the
            // finally block.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppWallConfig.logError("GiftDBManager", e);
        } finally {
            Closer.endTransaction(database);
            this.connectionHolder.closeDatabase();
        }
    }

    /**
     * Upserts every entity by package. updateSubmitted and updateStats decide whether the
     * submitted flag and the click and count columns are written; when a group is left out, an
     * update keeps the stored values and an insert uses the column defaults of 0.
     */
    public void saveAll(List giftEntities, boolean updateSubmitted, boolean updateStats) {
        SQLiteDatabase database = null;
        try {
            database = this.connectionHolder.openDatabase();
            database.beginTransaction();
            ContentValues values = new ContentValues();
            // The list is cast without a check, so an element that is not a GiftEntity throws, and
            // the error is logged.
            for (GiftEntity giftEntity : (List<GiftEntity>) giftEntities) {
                values.clear();
                values.put("_index", Integer.valueOf(giftEntity.getIndex()));
                values.put("title", giftEntity.getTitle());
                values.put("details", giftEntity.getDetails());
                values.put("icon", giftEntity.getIconPath());
                values.put("poster", giftEntity.getPosterPath());
                values.put("url", giftEntity.getUrl());
                values.put("version", giftEntity.getVersion());
                values.put("type", giftEntity.getType());
                values.put("target", giftEntity.getTarget());
                if (updateSubmitted) {
                    values.put("submitted", Integer.valueOf(giftEntity.isSubmitted() ? 1 : 0));
                }
                if (updateStats) {
                    values.put("clicked", Integer.valueOf(giftEntity.getClicked()));
                    values.put("r_count", Integer.valueOf(giftEntity.getRCount()));
                    values.put("d_count", Integer.valueOf(giftEntity.getDCount()));
                    values.put("l_count", Integer.valueOf(giftEntity.getLCount()));
                    values.put("s_count", Integer.valueOf(giftEntity.getSCount()));
                    values.put("i_count", Integer.valueOf(giftEntity.getICount()));
                    values.put("b_count", Integer.valueOf(giftEntity.getBCount()));
                }
                // package is added only for the insert, so the update never rewrites the key it
                // matched on.
                if (database.update("gift", values, "package=?", new String[]{giftEntity.getPackageName()}) <= 0) {
                    values.put("package", giftEntity.getPackageName());
                    database.insert("gift", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppWallConfig.logError("GiftDBManager", e);
        } finally {
            Closer.endTransaction(database);
            this.connectionHolder.closeDatabase();
        }
    }

    /**
     * Number of rows stored with this version; 0 when none match or the query fails.
     */
    public int countByVersion(String version) {
        Cursor cursor = null;
        try {
            cursor = this.connectionHolder.openDatabase().rawQuery("select count(_id) from gift where version = ?", new String[]{version});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            AppWallConfig.logError("GameDBManager", e);
            return 0;
        } finally {
            IOUtil.closeQuietly(cursor);
            this.connectionHolder.closeDatabase();
        }
    }

    public List queryByVersion(Context context, String version) {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            // Rows come back in stored _index order, then each index is renumbered to its list
            // position: stored 3, 7, 9 become 0, 1, 2.
            cursor = this.connectionHolder.openDatabase().rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null) {
                int index = 0;
                while (cursor.moveToNext()) {
                    GiftEntity giftEntity = fromCursor(cursor);
                    giftEntity.setIndex(index);
                    // Install state and the existence of the cached icon and poster files are
                    // computed on each read and are never stored in the table.
                    giftEntity.setInstalled(StoreUtil.isPackageInstalled(context, giftEntity.getPackageName()));
                    giftEntity.setIconLoaded(FileUtil.exists(GiftUtils.getFilePath(giftEntity.getIconPath())));
                    // A gift without a poster path is marked as not loaded without any file check.
                    giftEntity.setPosterLoaded(giftEntity.getPosterPath() != null && FileUtil.exists(GiftUtils.getFilePath(giftEntity.getPosterPath())));
                    index++;
                    list.add(giftEntity);
                }
            }
        } catch (Exception e) {
            AppWallConfig.logError("GiftDBManager", e);
        } finally {
            IOUtil.closeQuietly(cursor);
            this.connectionHolder.closeDatabase();
        }
        // Post-processing runs after the connection is released, and only when at least one row
        // was read.
        if (!list.isEmpty()) {
            GiftPostProcessor.process(context, list);
        }
        return list;
    }

    /**
     * A single update without a transaction; the mapper chooses the table, the values and the row
     * filter.
     */
    public void updateOne(GiftEntity giftEntity, TableMapper tableMapper) {
        try {
            SQLiteDatabase database = this.connectionHolder.openDatabase();
            ContentValues values = new ContentValues();
            tableMapper.fillValues(values, giftEntity);
            database.update(tableMapper.getTableName(), values, tableMapper.getWhereClause(giftEntity), tableMapper.getWhereArgs(giftEntity));
        } catch (Exception e) {
            AppWallConfig.logError("GiftDBManager", e);
        } finally {
            this.connectionHolder.closeDatabase();
        }
    }

    public void updateAll(List list, TableMapper tableMapper) {
        // An empty list, as reported by ActionChain.size, skips opening the database at all.
        if (ActionChain.size(list) != 0) {
            SQLiteDatabase database = null;
            try {
                database = this.connectionHolder.openDatabase();
                database.beginTransaction();
                ContentValues values = new ContentValues();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    GiftEntity giftEntity = (GiftEntity) it.next();
                    values.clear();
                    tableMapper.fillValues(values, giftEntity);
                    // Rows not matched by the mapper's where clause are left alone; unlike
                    // saveAll, nothing is inserted.
                    database.update(tableMapper.getTableName(), values, tableMapper.getWhereClause(giftEntity), tableMapper.getWhereArgs(giftEntity));
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppWallConfig.logError("GiftDBManager", e);
            } finally {
                Closer.endTransaction(database);
                this.connectionHolder.closeDatabase();
            }
        }
    }
}
