/*
 * Drives the scheduling screen through its time and date pickers and the sound selection screen,
 * then checks what a save writes to the database and to the alarm manager. Each pick call starts a
 * fresh activity, so every pick begins from the screen's defaults. setUp resets the database
 * before each test, so a row from one test cannot count as a duplicate in another. Tests that move
 * the default time zone to reach date edges rely on restoreZone to put back the zone captured when
 * the test instance was made.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelrario.shutupbutton.b.BuzzerSchedule;
import com.pelrario.shutupbutton.b.DatabaseHandler;
import com.pelrario.shutupbutton.fakeringing.ButtonTimerReciever;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ScheduleScreenActivityTest {

    private DatabaseHandler database;
    /**
     * Read when the instance is built, before any test changes the default, so restoreZone can put
     * it back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        database = TestSupport.freshDatabase();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * The id must name a TextView; any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Picks the slot through the pickers that the screen opens (a year of 0 keeps the screen's own
     * date), then a sound on the selection screen (-1 for none).
     */
    private static ScheduleScreenActivity pick(int year, int month, int day, int hour, int minute, int sound) {
        ScheduleScreenActivity activity = Robolectric.setupActivity(ScheduleScreenActivity.class);
        // Clicking the two rows makes the screen show its dialogs. Idling the main looper runs the
        // pending fragment transactions, so findFragmentByTag can then find them.
        activity.findViewById(R.id.linear_notification_time).performClick();
        activity.findViewById(R.id.linear_notification_date).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        DatePickerDialog date = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertNotNull(time);
        assertNotNull(date);
        // The callbacks are called on the activity with the dialog objects, as a confirmed dialog
        // would; the last 0 is the seconds.
        activity.onTimeSet(time, hour, minute, 0);
        if (year > 0) {
            activity.onDateSet(date, year, month, day);
        }
        if (sound >= 0) {
            // This must start SoundSelectionActivity for a result. receiveResult then returns
            // RESULT_OK with the position under R.string.position, the key the selection screen
            // itself returns.
            activity.onClickSoundSelection(null);
            ShadowActivity.IntentForResult selection = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(SoundSelectionActivity.class.getName(), selection.intent.getComponent().getClassName());
            shadowOf(activity).receiveResult(selection.intent, Activity.RESULT_OK,
                    new Intent().putExtra(activity.getString(R.string.position), sound));
        }
        return activity;
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savingStoresOneRowAndSetsItsAlarmAndTheSameSlotIsRefused() {
        // Next year's March 4 at 19:05 is in the future whatever today's date is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ScheduleScreenActivity activity = pick(year, Calendar.MARCH, 4, 19, 5, -1);
        // 19:05 shows in 12-hour form as "7:05" with the suffix " PM", which starts with a space.
        assertEquals("7:05", text(activity, R.id.text_view_notification_time));
        assertEquals(" PM", text(activity, R.id.text_view_am_pm));
        assertEquals("Mar 4", text(activity, R.id.text_view_notification_date));
        // With no sound picked, save shows the please-select toast and writes no row.
        activity.onClickSave(null);
        assertEquals(activity.getString(R.string.please_select_sound), ShadowToast.getTextOfLatestToast());
        assertTrue(database.getSchedules().isEmpty());

        // Sound 2 lets the save go through: one row with the date as year-Mar-04, position 2 and
        // flag 1, after which the screen finishes.
        activity = pick(year, Calendar.MARCH, 4, 19, 5, 2);
        activity.onClickSave(null);
        List<BuzzerSchedule> rows = database.getSchedules();
        assertEquals(1, rows.size());
        assertEquals(year + "-Mar-04", rows.get(0).getDate());
        assertEquals(2, rows.get(0).getPosition());
        assertEquals(1, rows.get(0).getFlag());
        assertTrue(activity.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms(activity).getNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.set(year, Calendar.MARCH, 4, 19, 5, 0);
        // Compared in seconds because expected still holds the current milliseconds.
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // The alarm targets ButtonTimerReciever explicitly and carries the picked position under
        // the same key the result used.
        assertEquals(ButtonTimerReciever.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(2, broadcast.getIntExtra(activity.getString(R.string.position), -1));

        // The same slot with another sound is refused. getNextScheduledAlarm removes the alarm it
        // returns, so the earlier call already took the first alarm, and null here means this save
        // set none.
        activity = pick(year, Calendar.MARCH, 4, 19, 5, 5);
        activity.onClickSave(null);
        assertEquals(activity.getString(R.string.already_scheduled), ShadowToast.getTextOfLatestToast());
        assertEquals(1, database.getSchedules().size());
        assertEquals(null, alarms(activity).getNextScheduledAlarm());
    }

    @Test
    public void thePickedDateIsKeptAsTheLocalDateInEveryTimeZone() {
        // At any hour, one of these two zones is on another date than UTC.
        for (String zone : new String[] {"Etc/GMT-12", "Etc/GMT+12"}) {
            // Etc/GMT-12 is UTC+12 and Etc/GMT+12 is UTC-12, so together they cover both sides of
            // the UTC date.
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            // Getting the same text in both zones shows that scheduleDate is formatted in the
            // default zone.
            assertEquals("2030-Mar-04", pick(2030, Calendar.MARCH, 4, 19, 5, -1).scheduleDate);
        }
    }

    /** A zone, without summer time, in which the clock reads hour:minute now. */
    private static TimeZone zoneAt(int hour, int minute) {
        // Target ms of the day minus the current UTC ms of the day. Example: at 15:00 UTC, a
        // target of 12:00 gives 43,200,000 − 54,000,000 = −10,800,000, a UTC−3 zone that reads
        // 12:00. Java's % keeps the sign, so the result lies within one day either way.
        long offset = ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % 86400000L) % 86400000L;
        // Folds the offset into ±12 h. Example: a target of 23:55 at 02:00 UTC gives 78,900,000,
        // which is over 43,200,000, so a day is taken off: −7,500,000, that is UTC−2:05, reading
        // 23:55 the evening before.
        return new SimpleTimeZone((int) (offset > 43200000 ? offset - 86400000 : offset < -43200000 ? offset + 86400000 : offset), "Test");
    }

    /**
     * Formats in the default zone at the time of the call, so it follows the zone the test has
     * just set.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MMM-dd").format(new Date(millis));
    }

    @Test
    public void aTimeAlreadyPastTodayRingsTomorrowAndIsStoredOnThatDay() {
        // The clock reads 12:00, so an 11:00 slot on today's default date is an hour past and must
        // move to tomorrow.
        TimeZone.setDefault(zoneAt(12, 0));
        ScheduleScreenActivity activity = pick(0, 0, 0, 11, 0, 1);
        // Read before the save, so the alarm must come later than this and within one day of it;
        // 11:00 tomorrow is about 23 h away.
        long now = System.currentTimeMillis();
        activity.onClickSave(null);

        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(alarms(activity).getNextScheduledAlarm().triggerAtTime);
        assertTrue(ring.getTimeInMillis() > now);
        assertTrue(ring.getTimeInMillis() <= now + 24 * 60 * 60 * 1000L + 1);
        assertEquals(11, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, ring.get(Calendar.MINUTE));
        // The stored date must be the day the alarm rings, not the day picked by default.
        assertEquals(day(ring.getTimeInMillis()), database.getSchedules().get(0).getDate());

        // The same slot, with tomorrow picked on the date picker, is a duplicate.
        activity = pick(ring.get(Calendar.YEAR), ring.get(Calendar.MONTH), ring.get(Calendar.DAY_OF_MONTH), 11, 0, 2);
        activity.onClickSave(null);
        assertEquals(activity.getString(R.string.already_scheduled), ShadowToast.getTextOfLatestToast());
        assertEquals(1, database.getSchedules().size());

        // Ten minutes after 23:55, the default slot is on tomorrow's date.
        TimeZone.setDefault(zoneAt(23, 55));
        // At 23:55, 00:05 on today's date would be in the past; the save must roll it ten minutes
        // ahead, into tomorrow.
        activity = pick(0, 0, 0, 0, 5, 1);
        activity.onClickSave(null);
        long rings = alarms(activity).getNextScheduledAlarm().triggerAtTime;
        assertEquals(day(rings), database.getSchedules().get(0).getDate());
        // The shown date label must also move to the day the alarm rings.
        assertEquals(new SimpleDateFormat("MMM dd").format(new Date(rings)), text(activity, R.id.text_view_notification_date));
    }
}
