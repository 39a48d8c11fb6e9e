/*
 * Lazily created single access point to the BuzzerSounds.db database, which the constructor opens
 * for writing once through DatabaseHelper. Inserts go through ScheduleValues to build column
 * values. Reads run raw SQL and turn the resulting cursors into BuzzerSchedule lists.
 */
package com.pelrario.shutupbutton.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {
    /**
     * Once set, every later getInstance call returns this instance, whatever Context it is given.
     */
    private static DatabaseHandler databaseHandler;
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    private DatabaseHandler(Context ctx) {
Log.i("DatabaseHandler","In ctr");
    	context = ctx;
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "BuzzerSounds.db", null, 1);
        sqLiteDatabase = databaseHelper.getWritableDatabase();
    }

    public static DatabaseHandler getInstance(Context context) {
        if (databaseHandler == null) {
        	Log.i("DatabaseHandler","Database handler is null");
            databaseHandler = new DatabaseHandler(context);
        }
        return databaseHandler;
    }

    /**
     * Returns the new row id, or -1 as SQLiteDatabase.insert does on failure; a table name that
     * ScheduleValues does not recognise gives it empty values.
     */
    public long insert(String tablename, Object object, String nullColumnHack) {
        ContentValues values = ScheduleValues.buildValues(tablename, object);
        return sqLiteDatabase.insert(tablename, nullColumnHack, values);
    }

    /**
     * Runs the SQL with no bind arguments; the caller owns the returned cursor and must close it.
     */
    public Cursor query(String sql) {
    	Log.i("DatabaseHandler",sql);
        return sqLiteDatabase.rawQuery(sql, null);
    }

    public List<BuzzerSchedule> getSchedules() {
        int i, count;
        List<BuzzerSchedule> list = new ArrayList<BuzzerSchedule>();
        Cursor c = query("select * from BuzzerScheduleTable ORDER BY id DESC");
        // Columns are read by index, so they depend on the column order in ScheduleTableSql; rows
        // come newest id first, and an empty table gives an empty list.
        c.moveToFirst();
        count = c.getCount();
        for (i = 0; i < count; i++) {
            BuzzerSchedule schedule = new BuzzerSchedule();
            schedule.setScheduleId(c.getInt(0));
            schedule.setHours(c.getInt(1));
            schedule.setMinutes(c.getInt(2));
            schedule.setDate(c.getString(3));
            schedule.setPath(c.getString(4));
            schedule.setPosition(c.getInt(5));
            schedule.setFlag(c.getInt(6));
            list.add(schedule);
            c.moveToNext();
        }
        c.close();
        return list;
    }
    /**
     * Reads the id of the last row returned by the unordered select.
     */
    public int getLastId(){
        Cursor c = query("select * from BuzzerScheduleTable");
        c.moveToLast();
        int lastId=c.getInt(0);
        c.close();
        return lastId;
    }

}
