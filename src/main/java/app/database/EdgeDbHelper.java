/*
 * Creates and migrates the local SQLite database that holds the colortab table of named colours.
 * On first creation, onCreate builds the table and seeds one row for each entry of a colour
 * string-array resource. onUpgrade adds the sort column to databases that were created at version
 * 1.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import app.res.ColorResources;
import app.ui.PresetNames;
import app.util.Logger;

public class EdgeDbHelper extends SQLiteOpenHelper {

    private Context context;

    public EdgeDbHelper(Context context) {
        // Schema version 2: a database stored at a lower version makes SQLiteOpenHelper call
        // onUpgrade before first use.
        super(context, "edgelighting.db", null, 2);
        this.context = context;
    }

    private void insertDefaultColors(SQLiteDatabase db) {
        String prefix = PresetNames.getDefaultName();
        String[] defaultColors = context.getResources().getStringArray(ColorResources.defaultColors);
        ContentValues values = new ContentValues();
        for (int i = 0; i < defaultColors.length; i++) {
            values.clear();
            // Names count from 1, so the third array entry is stored as the prefix, a space and
            // "3".
            values.put("name", prefix + " " + (i + 1));
            // Color.parseColor turns the colour string into the integer that goes in the color
            // column.
            values.put("color", Color.parseColor(defaultColors[i]));
            db.insert("colortab", null, values);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (Logger.DEBUG) {
            Log.e("zed", "创建数据库表");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS colortab(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,color INTEGER,sort INTEGER DEFAULT 1)");
        insertDefaultColors(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            // Existing rows get sort 1 from the column default.
            db.execSQL("ALTER TABLE colortab ADD sort INTEGER DEFAULT 1");
        }
    }
}
