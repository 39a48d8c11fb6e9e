/*
 * Turns a BuzzerSchedule into ContentValues for an insert, keyed by column name and leaving out id
 * so SQLite assigns it.
 */
package com.pelrario.shutupbutton.b;

import android.content.ContentValues;

public class ScheduleValues {
    private static ContentValues value;

    public static ContentValues buildValues(String tablename, Object object) {
        value = new ContentValues();
        // Any other table name returns empty values; an object that is not a BuzzerSchedule passed
        // with this name throws ClassCastException.
        if(tablename.equalsIgnoreCase("BuzzerScheduleTable"))
        putFields((BuzzerSchedule) object);
        return value;
    }

    private static void putFields(BuzzerSchedule object) {
        value.put("hours", object.getHours());
        value.put("minutes", object.getMinutes());
        value.put("date", object.getDate());
        value.put("path", object.getPath());
        value.put("position", object.getPosition());
        value.put("flag", object.getFlag());
    }
}
