/*
 * Keeps harvest timers in one SQLite table, one row per timer with a generated id, a name and two
 * epoch-millisecond times. addTimerEntry inserts a row, and getTimerEntries reads every row back
 * as TimerEntry objects sorted by harvest time.
 */
package com.cyrevel.droid.fvt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the timer entries, with their times in millis.
 */
public class FVTDataHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "fvt.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "timers";

    public FVTDataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; AUTOINCREMENT ids start at 1 in a
        // new table.
        db.execSQL("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, added INTEGER, harvest INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version so far.
    }

    /**
     * @return all entries, soonest harvest first
     */
    public List<TimerEntry> getTimerEntries() {
        List<TimerEntry> entries = new ArrayList<TimerEntry>();
        // The projection order fixes the column indexes 0 to 3 read below, and sorting by
        // "harvest" ascending puts the soonest harvest first.
        Cursor c = getReadableDatabase().query(TABLE, new String[] { "id", "name", "added", "harvest" }, null, null,
                null, null, "harvest");
        while (c.moveToNext()) {
            entries.add(new TimerEntry(c.getInt(0), c.getString(1), c.getLong(2), c.getLong(3)));
        }
        c.close();
        return entries;
    }

    public void addTimerEntry(String name, long added, long harvest) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("added", added);
        values.put("harvest", harvest);
        // The id column is left out so SQLite assigns the next one.
        getWritableDatabase().insert(TABLE, null, values);
    }
}
