/*
 * DDL for the schedule table; its column order matches the index reads in
 * DatabaseHandler.getSchedules.
 */
package com.pelrario.shutupbutton.b;

public class ScheduleTableSql {
    public static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + " BuzzerScheduleTable(id INTEGER PRIMARY KEY,hours int,minutes int,date varchar[50],path varchar[200],position int,flag int) ;";
}
