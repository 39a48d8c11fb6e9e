/*
 * Arms a one-shot wall-clock alarm that wakes the device and broadcasts to ButtonTimerReciever,
 * with the style position and file path as extras.
 */
package com.pelrario.shutupbutton.c;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelrario.shutupbutton.R;
import com.pelrario.shutupbutton.fakeringing.ButtonTimerReciever;

public class AlarmScheduler {
    public static void scheduleAlarm(Context context, long timeInMillis, int position, String filePath, int scheduleId) {

        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ButtonTimerReciever.class);
        intent.putExtra(context.getString(R.string.position), position);
        intent.putExtra(context.getString(R.string.recoredFilePath), filePath);
        // The schedule id is the request code, so each schedule has its own pending intent, and
        // FLAG_CANCEL_CURRENT replaces any earlier one with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, scheduleId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

}
