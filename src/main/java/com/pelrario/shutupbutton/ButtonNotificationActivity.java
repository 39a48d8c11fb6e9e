/*
 * Screen with a toolbar and buttons that open the buzzer player, the scheduler or the always-on
 * button setup. When it is created it stops the always-on button service if that service is
 * already running. The setup screen is opened for a result with request code 12, and an OK result
 * closes this screen as well.
 */
package com.pelrario.shutupbutton;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dexati.adclient.AdManager;
import com.pelrario.shutupbutton.service.AlwaysButtonService;

import wei.mark.standout.StandOutWindow;

public class ButtonNotificationActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shutup_notification);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.always_buttons);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Stops a running always-on button service as soon as the screen opens; nothing is started
        // here.
        syncAlwaysButtonState();

    }

    @Override
    public void onBackPressed() {

        // When an exit ad is ready it is shown instead of leaving; otherwise normal back handling
        // closes the screen.
        if (AdManager.hasExitAd(getApplication())) {
            AdManager.showExitAd(this);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up starts a new MainActivity and closes this one; the item is still passed on to
            // super afterwards.
            case android.R.id.home:

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void syncAlwaysButtonState() {
        if (isServiceRunning(AlwaysButtonService.class)) {
            setAlwaysButtonRunning(false);
        }
    }

    /**
     * true shows the floating window through StandOutWindow with id 0; false stops the service
     * with a plain stopService intent.
     */
    public void setAlwaysButtonRunning(final boolean isDesired) {
        if (isDesired) {

            StandOutWindow.show(this, AlwaysButtonService.class, 0);
        } else {
            Intent intent = new Intent(ButtonNotificationActivity.this, AlwaysButtonService.class);
            stopService(intent);
        }

    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service the system reports,
        // with no limit on the count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public void onClickStartBuzzerSound(View view) {

        Intent startPlayingActivityIntent = new Intent(ButtonNotificationActivity.this, ShutupPlayActivity.class);
        startActivity(startPlayingActivityIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void onClickScheduleBuzzerSound(View view) {

        Intent startScheduleActivityIntent = new Intent(ButtonNotificationActivity.this, ScheduleScreenActivity.class);
        startActivity(startScheduleActivityIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void startStopAlwaysButton(View view) {

        startActivityForResult(new Intent(ButtonNotificationActivity.this, SetUpAlwaysButtonActivity.class), 12);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen only when setup returned OK; a cancelled setup leaves it open.
        if (resultCode == RESULT_OK &&  requestCode == 12) {
            finish();
        }
    }
}
