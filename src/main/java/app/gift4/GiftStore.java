/*
 * Stores and reads GiftEntity rows in the gift table through one lazily created, process-wide
 * instance. Each public method opens the database through the shared ConnectionHolder and closes
 * it in a finally block, so each open is paired with a close. Errors are logged and swallowed
 * instead of thrown. saveGifts upserts gifts by package inside one transaction. loadLatestGifts
 * reads the rows of the highest version through readGift and adds install and file-presence flags,
 * countGiftsByVersion counts rows for one version, and updateGift writes whatever columns a
 * TableMapper selects.
 */
package app.gift4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;

import app.gift2.GiftDbManager;
import app.util.ActivityTracker;
import app.util.Closer;
import app.util.IOUtil;
import app.util.FileUtil;
import app.util.TableMapper;

import app.util.StoreUtil;
import app.appwall.AppWallConfig;
import giftutil.GiftUtils;

import app.sqlite.ConnectionHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftStore {
    // 单例模式
    private static volatile GiftStore instance;
    /**
     * Shared by all methods; each openDatabase call here is matched by a closeDatabase call in the
     * same method.
     */
    private ConnectionHolder connection;

    private GiftStore() {
        // The application context comes from ActivityTracker, so the tracker must already hold the
        // application before the first getInstance call.
        connection = new ConnectionHolder(new GiftDbHelper(ActivityTracker.getInstance().getApplication()));
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * store, and the second check inside the lock stops two threads from each creating one.
     */
    public static GiftStore getInstance() {
        if (instance == null) {
            synchronized (GiftDbManager.class) {
                if (instance == null) {
                    instance = new GiftStore();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the cursor's current row to a new entity; submitted is stored as 0 or 1 and becomes a
     * boolean, and only the type column is looked up defensively.
     */
    private GiftEntity readGift(Cursor cursor) {
        GiftEntity gift = new GiftEntity();
        gift.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        gift.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        gift.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        gift.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        gift.setIconPath(cursor.getString(cursor.getColumnIndex("icon")));
        gift.setPosterPath(cursor.getString(cursor.getColumnIndex("poster")));
        gift.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        gift.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        gift.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")));
        gift.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        gift.setRCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        gift.setDCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        gift.setLCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        gift.setSCount(cursor.getInt(cursor.getColumnIndex("s_count")));
        gift.setICount(cursor.getInt(cursor.getColumnIndex("i_count")));
        gift.setBCount(cursor.getInt(cursor.getColumnIndex("b_count")));
        gift.setTarget(cursor.getString(cursor.getColumnIndex("target")));
        int typeIndex = cursor.getColumnIndex("type");
        // getColumnIndex returns -1 when the cursor has no type column, and in that case setType
        // is skipped.
        if (typeIndex != -1) {
            gift.setType(cursor.getString(typeIndex));
        }
        return gift;
    }

    /**
     * Expects a raw list of GiftEntity objects; any other element type fails the cast, which is
     * caught and logged, and ends the loop.
     */
    public void saveGifts(List gifts) {
        SQLiteDatabase db = null;
        try {
            db = connection.openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // values is reused and cleared after each gift; without the clear, the package put for
            // an insert would be written into the next gift's updated row.
            for (Iterator iterator = gifts.iterator(); iterator.hasNext(); values.clear()) {
                GiftEntity gift = (GiftEntity) iterator.next();
                values.put("_index", Integer.valueOf(gift.getIndex()));
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIconPath());
                values.put("poster", gift.getPosterPath());
                values.put("url", gift.getUrl());
                values.put("version", gift.getVersion());
                values.put("type", gift.getType());
                values.put("target", gift.getTarget());
                values.put("submitted", Integer.valueOf(gift.isSubmitted() ? 1 : 0));
                values.put("clicked", Integer.valueOf(gift.getClicked()));
                values.put("r_count", Integer.valueOf(gift.getRCount()));
                values.put("d_count", Integer.valueOf(gift.getDCount()));
                values.put("l_count", Integer.valueOf(gift.getLCount()));
                values.put("s_count", Integer.valueOf(gift.getSCount()));
                values.put("i_count", Integer.valueOf(gift.getICount()));
                values.put("b_count", Integer.valueOf(gift.getBCount()));
                String[] whereArgs = new String[1];
                whereArgs[0] = gift.getPackageName();
                // Update the existing row for this package, insert one if none exists
                if (db.update("gift", values, "package=?", whereArgs) <= 0) {
                    // package is added only on the insert path because the update already matches
                    // on it; for example, a new package "a" updates 0 rows, so a row with package
                    // "a" is inserted.
                    values.put("package", gift.getPackageName());
                    db.insert("gift", null, values);
                }
            }
            // Reached only if every gift was written; an exception skips this line, so the
            // transaction ends without being marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppWallConfig.logError("GameDBManager", e);
        } finally {
            // The transaction is ended before the connection is released.
            Closer.endTransaction(db);
            connection.closeDatabase();
        }
    }

    /**
     * Returns the number of rows whose version equals the argument, or 0 when the cursor is null
     * or empty or the query throws.
     */
    public int countGiftsByVersion(String version) {
        Cursor cursor = null;
        try {
            cursor = connection.openDatabase().rawQuery("select count(_id) from gift where version = ?", new String[] {
                version
            });
            if (cursor != null && cursor.moveToNext())
                return cursor.getInt(0);
        } catch (Exception e) {
            AppWallConfig.logError("GameDBManager", e);
            return 0;
        } finally {
            // Runs after both return paths, so the cursor and connection are released even when
            // the count is returned from inside the try block.
            IOUtil.closeQuietly(cursor);
            connection.closeDatabase();
        }
        return 0;
    }

    /**
     * Builds the list in _index order for rows whose version equals the largest version; version
     * is TEXT, so max compares strings, and from "9" and "10" it picks "9".
     */
    public List loadLatestGifts(Context context) {
        List gifts = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = connection.openDatabase().rawQuery("select * from gift where version = (select max(version) from gift) order by _index asc", null);
            if (cursor != null) {
                // Stored _index values are replaced by positions in sort order, so stored indexes
                // 3, 7 and 12 become 0, 1 and 2.
                int index = 0;
                while (cursor.moveToNext()) {
                    GiftEntity gift = readGift(cursor);
                    gift.setIndex(index);
                    gift.setInstalled(StoreUtil.isPackageInstalled(context, gift.getPackageName()));
                    gift.setIconLoaded(FileUtil.exists(GiftUtils.getFilePath(gift.getIconPath())));
                    // posterLoaded is false for a null poster path without any file lookup,
                    // whereas the icon path is passed on unchecked.
                    gift.setPosterLoaded(gift.getPosterPath() != null && FileUtil.exists(GiftUtils.getFilePath(gift.getPosterPath())));
                    index++;
                    gifts.add(gift);
                }
            }
        } catch (Exception e) {
            AppWallConfig.logError("GameDBManager", e);
            // On an exception the gifts read before the failure are still returned.
            return gifts;
        } finally {
            IOUtil.closeQuietly(cursor);
            connection.closeDatabase();
        }
        return gifts;
    }

    /**
     * The mapper chooses the table, the columns copied from the gift, and the row filter; the
     * affected-row count is discarded, so no matching row means nothing is written.
     */
    public void updateGift(GiftEntity gift, TableMapper mapper) {
        try {
            SQLiteDatabase db = connection.openDatabase();
            ContentValues values = new ContentValues();
            mapper.fillValues(values, gift);
            db.update(mapper.getTableName(), values, mapper.getWhereClause(gift), mapper.getWhereArgs(gift));
        } catch (Exception e) {
            AppWallConfig.logError("GameDBManager", e);
        } finally {
            connection.closeDatabase();
        }
    }


}
