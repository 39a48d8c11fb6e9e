/*
 * Opens the schedule database through SQLiteOpenHelper and creates BuzzerScheduleTable when the
 * file is first made; the readable and writable accessors only log before delegating.
 */
package com.pelrario.shutupbutton.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is not forwarded; the default cursor factory is always used.
        super(context, name, null, version);

    }

    /**
     * Create database and tables only one time
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs while the helper opens a new file, so the table exists before DatabaseHandler
        // issues any query.
        Log.i("DatabaseHelper", "OnCreate");
        db.execSQL(ScheduleTableSql.CREATE_TABLE_SQL);
    }

    /**
     * Schema upgrades are not handled.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DO NOTHING
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        Log.i("DatabaseHelper", "In getReadableDatabase method");
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        Log.i("DatabaseHelper", "In getWritableDatabase method");
        return super.getWritableDatabase();
    }
}
