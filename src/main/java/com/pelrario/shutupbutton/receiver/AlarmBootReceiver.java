/*
 * Re-arms stored buzzer alarms when it receives a broadcast. It loads every schedule, rebuilds the
 * due time of each one whose flag is 1, and hands only the times still ahead of now to
 * AlarmScheduler. The shared scheduledTime calendar carries each due time to scheduleBuzzer, so it
 * must be set before that call.
 */
package com.pelrario.shutupbutton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrario.shutupbutton.b.BuzzerSchedule;
import com.pelrario.shutupbutton.b.DatabaseHandler;
import com.pelrario.shutupbutton.c.AlarmScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmBootReceiver extends BroadcastReceiver {
    private List<BuzzerSchedule> buzzerSchedules;
    private DatabaseHandler databaseHandler;
    private Calendar scheduledTime;
    private Calendar now;

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduledTime = Calendar.getInstance();
        // Captured once, so every schedule is compared against the same moment.
        now=Calendar.getInstance();
        databaseHandler = DatabaseHandler.getInstance(context);
        loadSchedules();
        String date;
        for(int i=0;i<buzzerSchedules.size();i++){
            Log.e("test"," -- "+buzzerSchedules.get(i).getFlag());
            if(buzzerSchedules.get(i).getFlag()==1) {
                date = (buzzerSchedules.get(i).getDate());
                // Parsed in the device locale, so month abbreviations must match that locale; a
                // date that fails to parse is printed and skipped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
                try {
                    Date parsedDate = sdf.parse(date);
                    // The parsed date is midnight; the stored hours and minutes are then applied
                    // with seconds 0, so hours 7 and minutes 30 give 07:30:00 on that day.
                    scheduledTime.setTime(parsedDate);
                    scheduledTime.set(Calendar.HOUR_OF_DAY, buzzerSchedules.get(i).getHours());
                    scheduledTime.set(Calendar.MINUTE, buzzerSchedules.get(i).getMinutes());
                    scheduledTime.set(Calendar.SECOND, 0);
                    if (isInFuture()) {
                        scheduleBuzzer(context, buzzerSchedules.get(i).getHours(), buzzerSchedules.get(i).getMinutes(), buzzerSchedules.get(i).getPosition(), buzzerSchedules.get(i).getPath(), buzzerSchedules.get(i).getScheduleId());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isInFuture() {
        // A time equal to now is not after it, so that schedule is skipped as well.
        return scheduledTime.after(now);
    }

    private void loadSchedules() {
        buzzerSchedules = databaseHandler.getSchedules();
    }

    /**
     * The hour and minute arguments are not read; the due time comes from scheduledTime.
     */
    private void scheduleBuzzer(Context context, int hour, int minute,
                                int position, String filePath, int scheduleId) {
        AlarmScheduler.scheduleAlarm(context, scheduledTime.getTimeInMillis(),
                position, filePath, scheduleId);
    }
}
