/*
 * Checks the two broadcast paths that make a stored sound ring, in Robolectric with shadowed alarm
 * and package managers. The first test schedules an alarm through AlarmScheduler, takes the intent
 * saved in its pending intent and hands it to ButtonTimerReciever, expecting the play screen to
 * start for the given style. The second test seeds the schedule table with three rows and replays
 * a boot-completed broadcast into AlarmBootReceiver. It then expects exactly one alarm to be set
 * again: the row that is still ahead and has flag 1.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelrario.shutupbutton.a.SoundConfig;
import com.pelrario.shutupbutton.b.BuzzerSchedule;
import com.pelrario.shutupbutton.b.DatabaseHandler;
import com.pelrario.shutupbutton.c.AlarmScheduler;
import com.pelrario.shutupbutton.fakeringing.ButtonTimerReciever;
import com.pelrario.shutupbutton.receiver.AlarmBootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * JUnit makes a new instance for each test, so each test reads the application Robolectric set
     * up for that run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The shadow records the alarms that the code under test sets, so the tests inspect them
     * instead of waiting for them to go off.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void theAlarmOpensThePlayScreenForItsSound() throws Exception {
        AlarmScheduler.scheduleAlarm(app, System.currentTimeMillis() + 60000, 4, null, 7);
        // The non-empty query proves the manifest registers a receiver for this intent, which
        // calling onReceive by hand below would not show.
        Intent broadcast = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertFalse(app.getPackageManager().queryBroadcastReceivers(broadcast, 0).isEmpty());

        // The receiver is called directly with the saved intent, in place of the alarm firing.
        new ButtonTimerReciever().onReceive(app, broadcast);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ShutupPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isfrombroadcast", false));
        // The 4 given to scheduleAlarm must reach the play screen unchanged, through the broadcast
        // and then the activity extra.
        assertEquals(4, play.getIntExtra(SoundConfig.selectedStyleKey, -1));
    }

    /**
     * The date is written as "yyyy-MMM-dd" text in the default locale and zone, and only the hour
     * and minute of the day are kept, so a row resolves to a whole minute.
     */
    private static BuzzerSchedule row(Calendar when, int position, int flag) {
        BuzzerSchedule schedule = new BuzzerSchedule();
        schedule.setDate(new SimpleDateFormat("yyyy-MMM-dd").format(when.getTime()));
        schedule.setHours(when.get(Calendar.HOUR_OF_DAY));
        schedule.setMinutes(when.get(Calendar.MINUTE));
        schedule.setPosition(position);
        schedule.setFlag(flag);
        return schedule;
    }

    @Test
    public void afterBootOnlyStoredAlarmsStillAheadRingAgain() throws Exception {
        DatabaseHandler database = TestSupport.freshDatabase();
        // Two days ahead at 08:30:00, so the alarm is in the future whatever the current time; the
        // seconds are zeroed to match a time rebuilt from hour and minute.
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DAY_OF_MONTH, 2);
        ahead.set(Calendar.HOUR_OF_DAY, 8);
        ahead.set(Calendar.MINUTE, 30);
        ahead.set(Calendar.SECOND, 0);
        // Two days back at the current time, so this row is already past at boot.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -2);
        // Three rows: ahead with flag 1 at position 3 (expected to ring), past with flag 1 at
        // position 4, and ahead with flag 0 at position 5; only the first may be set again.
        database.insert("BuzzerScheduleTable", row(ahead, 3, 1), null);
        database.insert("BuzzerScheduleTable", row(past, 4, 1), null);
        database.insert("BuzzerScheduleTable", row(ahead, 5, 0), null);

        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Compared in whole seconds because the milliseconds from Calendar.getInstance() are still
        // in ahead, and a row cannot store them.
        assertEquals(ahead.getTimeInMillis() / 1000, scheduled.get(0).triggerAtTime / 1000);
        Intent broadcast = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(3, broadcast.getIntExtra(app.getString(R.string.position), -1));
        assertEquals(1, shadowOf(scheduled.get(0).operation).getRequestCode());
    }
}
