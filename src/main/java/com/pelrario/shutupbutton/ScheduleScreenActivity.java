/*
 * Lets the user pick a sound, a date and a time, stores the choice as a schedule row and registers
 * an alarm for it. A single Calendar is shared state: onCreate sets it to now plus ten minutes,
 * onDateSet moves its date, and scheduleAlarm writes the chosen hour and minute into it, rolling a
 * past time to the next day. onTimeSet only updates the hourOfDay and minute fields. onClickSave
 * refuses a missing sound or a duplicate date, hour and minute, inserts the row, and passes the id
 * read after the insert to scheduleAlarm, which then closes the screen.
 */
package com.pelrario.shutupbutton;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrario.shutupbutton.b.BuzzerSchedule;
import com.pelrario.shutupbutton.b.DatabaseHandler;
import com.pelrario.shutupbutton.c.AlarmScheduler;
import com.pelrario.shutupbutton.c.NotificationPrefs;
import com.pelrario.shutupbutton.c.TimeFormatter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleScreenActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    private LinearLayout timeLayout;
    private TextView timeTextView;
    private TextView amPmTextView;
    private LinearLayout dateLayout;
    private TextView dateTextView;

    private Calendar calendar;

    private String month;
    /**
     * -1 here and a null soundPath both mean no sound was chosen; saving needs at least one of
     * them set.
     */
    private int soundPosition = -1;
    /**
     * Chosen hour (0 to 23) and minute; they are -1 only until onCreate fills in the default.
     */
    private int hourOfDay = -1;
    private int minute = -1;
    private String year;
    private String day;
    private String soundPath;
    /**
     * Schedule day as yyyy-MMM-dd text, the form saved with the row and compared in the duplicate
     * check.
     */
    String scheduleDate;
    private DatabaseHandler scheduleManager;

    AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_screen);



        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        scheduleManager = DatabaseHandler.getInstance(this);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        timeLayout = (LinearLayout) findViewById(R.id.linear_notification_time);
        timeTextView = (TextView) findViewById(R.id.text_view_notification_time);

        dateLayout = (LinearLayout) findViewById(R.id.linear_notification_date);
        dateTextView = (TextView) findViewById(R.id.text_view_notification_date);

        amPmTextView = (TextView) findViewById(R.id.text_view_am_pm);

        // The default slot is ten minutes ahead of now; opened at 23:55, the calendar and the
        // shown time become 00:05 of the next day.
        calendar.add(Calendar.MINUTE, 10);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        timeTextView.setText(TimeFormatter.formatTime(hourOfDay, minute, false, true));

        amPmTextView.setText(TimeFormatter.getAmPmSuffix(hourOfDay, minute, true));


        // The date of the default slot, which the 10 minutes above may move past midnight.
        final Date date = calendar.getTime();
        day = (String) DateFormat.format("dd", date);
        month = (String) DateFormat.format("MMM", date);
        year = (String) DateFormat.format("yyyy", date);


        scheduleDate = year + "-" + month + "-" + day;

        dateTextView.setText(month + " " + day);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickerDialog tpd = TimePickerDialog.newInstance(

                        ScheduleScreenActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        false);

                tpd.show(getFragmentManager(), "Timepickerdialog");
                tpd.setStartTime(hourOfDay, minute);
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on the calendar's current date, which already includes any
                // earlier pick.
                DatePickerDialog dpd = DatePickerDialog.newInstance(ScheduleScreenActivity.this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        if (AdManager.hasInterstitial(getApplication())) {
            AdManager.showInterstitial();
        }
    }

    private void scheduleAlarm(int hourOfDay, int minute, String soundPath, int uniqueId) {

        // True only when the chosen time of day is strictly earlier than the calendar's, that is
        // when hourOfDay*60+minute is smaller: with the calendar at 14:30, 14:10 qualifies but
        // 14:30 and 15:00 do not.
        if (hourOfDay <= calendar.get(Calendar.HOUR_OF_DAY) && (hourOfDay < calendar.get(Calendar.HOUR_OF_DAY) || minute < calendar.get(Calendar.MINUTE))) {
            Calendar now = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            long futureTime = 0;
            // Adding 86400001 ms moves the alarm one day plus one millisecond later, so a 09:00
            // pick made at 14:30 rings at 09:00 tomorrow. If the calendar holds a later date, the
            // earlier time is already in the future and is used unchanged.
            if (calendar.getTimeInMillis() <= now.getTimeInMillis()) {
                futureTime = calendar.getTimeInMillis() + 86400001;
            } else {
                futureTime = calendar.getTimeInMillis();
            }
            calendar.setTimeInMillis(futureTime);

            // Uses the soundPosition field rather than a parameter; uniqueId is the id of the
            // schedule row, which links each alarm to its row.
            AlarmScheduler.scheduleAlarm(ScheduleScreenActivity.this, calendar.getTimeInMillis(), soundPosition, soundPath, uniqueId);

            if (AdManager.hasInterstitial(getApplication())) {
                AdManager.showInterstitial();
            }

            closeWithTransition();
        } else {

            // Equal or later times are written straight into the calendar with no comparison
            // against now; the calendar's milliseconds are left as they were.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            AlarmScheduler.scheduleAlarm(ScheduleScreenActivity.this, calendar.getTimeInMillis(), soundPosition, soundPath, uniqueId);
            if (AdManager.hasInterstitial(getApplication())) {
                AdManager.showInterstitial();
            }

            closeWithTransition();
        }
    }


    public void onClickSave(View view) {

        // A position or a file path returned by SoundSelectionActivity counts as a selection.
        if (soundPosition != -1 || soundPath != null) {

            // The time goes into preferences before the duplicate check, so it is stored even when
            // the schedule is refused.
            NotificationPrefs.saveHours(ScheduleScreenActivity.this, hourOfDay);
            NotificationPrefs.saveMinutes(ScheduleScreenActivity.this, minute);

            List<BuzzerSchedule> buzzerSchedules = getScheduledItems();

            // scheduleAlarm moves a time already past on the calendar's day to the next day, so the
            // duplicate check and the record take the day on which the alarm rings.
            String date = scheduleDate;
            Calendar ring = (Calendar) calendar.clone();
            ring.set(Calendar.HOUR_OF_DAY, hourOfDay);
            ring.set(Calendar.MINUTE, minute);
            ring.set(Calendar.SECOND, 0);
            // Worked case: with the calendar at 15:00 today and 09:00 chosen, 540 < 900 and 09:00
            // today has passed, so the date becomes tomorrow's; if a future date was picked, ring
            // is after now and the date stays.
            if (hourOfDay * 60 + minute < calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                    && !ring.after(Calendar.getInstance())) {
                date = new SimpleDateFormat("yyyy-MMM-dd").format(new Date(ring.getTimeInMillis() + 86400001));
            }

            boolean alreadyScheduled = false;

            for (int i = 0; i < buzzerSchedules.size(); i++) {

                BuzzerSchedule schedule = buzzerSchedules.get(i);
                String dbDate = schedule.getDate();
                int dbHour = schedule.getHours();
                int dbMinute = schedule.getMinutes();

                // A match needs the same date text, hour and minute; the sound is not compared, so
                // a second sound at the same moment is refused.
                if (dbDate.equals(date) && hourOfDay == dbHour && minute == dbMinute) {

                    alreadyScheduled = true;
                    break;

                } else {

                    continue;
                }
            }

            if (alreadyScheduled) {

                Toast.makeText(this, R.string.already_scheduled, Toast.LENGTH_SHORT).show();
                return;
            }

            BuzzerSchedule schedule = new BuzzerSchedule();
            schedule.setPosition(soundPosition);
            schedule.setMinutes(minute);
            schedule.setHours(hourOfDay);
            schedule.setDate(date);
            schedule.setPath(soundPath);
            schedule.setFlag(1);
            scheduleManager.insert("BuzzerScheduleTable", schedule, null);
            // The id read after the insert is handed to scheduleAlarm as the alarm's id.
            int uniqueId = scheduleManager.getLastId();

            scheduleAlarm(hourOfDay, minute, soundPath, uniqueId);
        } else {

            Toast.makeText(this, R.string.please_select_sound, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickSoundSelection(View view) {

        startActivityForResult(new Intent(ScheduleScreenActivity.this, SoundSelectionActivity.class), 101);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // Both values are replaced on each OK result; a missing extra gives -1 or null, which
            // clears the other kind of selection.
            soundPosition = data.getIntExtra(getString(R.string.position), -1);

            soundPath = data.getStringExtra(getString(R.string.recoredFilePath));
        }
    }

    public void onClickBackButton(View view) {

        if (AdManager.hasInterstitial(getApplication())) {
            AdManager.showInterstitial();
        }
        closeWithTransition();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the activity, and closeWithTransition then applies the fade
        // animation.
        if (AdManager.hasInterstitial(getApplication())) {
            AdManager.showInterstitial();
        }
        super.onBackPressed();
        closeWithTransition();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear goes into Calendar.MONTH unchanged below, in the same zero-based form the
        // picker was opened with.
        String monthName = TimeFormatter.getMonthName(monthOfYear);


        String formattedDate = monthName + " " + dayOfMonth;
        dateTextView.setText(formattedDate);

        // In the device time zone, as onCreate builds the date and AlarmBootReceiver parses it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");

        // Only the date fields change; the calendar keeps its time of day, which scheduleAlarm
        // later compares against.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.YEAR, year);
        scheduleDate = sdf.format(calendar.getTime());
    }


    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {

        // Stores the pick without touching the calendar, whose time of day stays at the onCreate
        // default until scheduling.
        this.hourOfDay = hourOfDay;
        this.minute = minute;

        timeTextView.setText(TimeFormatter.formatTime(hourOfDay, minute, false, true));
        amPmTextView.setText(TimeFormatter.getAmPmSuffix(hourOfDay, minute, true));

    }

    private List<BuzzerSchedule> getScheduledItems() {

        return scheduleManager.getSchedules();
    }

    /**
     * finish comes first, then the fade replaces the closing animation.
     */
    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The banner is paused, resumed and destroyed together with the activity.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
