/*
 * Plain holder for one scheduled buzzer, with one field per column of BuzzerScheduleTable;
 * DatabaseHandler fills it from query rows and ScheduleValues turns it into insert values.
 */
package com.pelrario.shutupbutton.b;

public class BuzzerSchedule {
    /**
     * Value of the id column; ScheduleValues never writes it, so SQLite assigns it on insert, and
     * AlarmScheduler uses it as the alarm request code.
     */
    private int scheduleId;
    private int hours;
    private int minutes;
    /**
     * Day of the schedule as text, which AlarmBootReceiver parses with the pattern yyyy-MMM-dd.
     */
    private String date;
    private String path;
    private int position;
    /**
     * AlarmBootReceiver re-arms only schedules whose flag is 1.
     */
    private int flag;

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDate(){
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }
}
