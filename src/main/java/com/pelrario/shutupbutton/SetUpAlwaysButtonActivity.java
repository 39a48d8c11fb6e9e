/*
 * Screen that starts or stops the floating AlwaysButtonService and shows a banner ad, plus an
 * interstitial from AdManager when one is ready. Whether the service is running is read from the
 * system's list of running services each time rather than kept in a field. Both the START/STOP
 * label and the branch taken on a click follow that read. Starting the service hands RESULT_OK
 * with the launching intent back to the caller and closes the screen; stopping it keeps the screen
 * open and only flips the label.
 */
package com.pelrario.shutupbutton;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrario.shutupbutton.service.AlwaysButtonService;

import wei.mark.standout.StandOutWindow;

public class SetUpAlwaysButtonActivity extends AppCompatActivity {

    private TextView cardText;

    /**
     * Banner ad; null until onCreate finds it, which is why every lifecycle method checks it
     * before use.
     */
    AdView adView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup_alwaysbutton);


        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        cardText = (TextView) findViewById(R.id.txt_card);

        // Shows the top card label in blue, followed by the second label, as one HTML-formatted
        // text.
        cardText.setText(Html.fromHtml("<font color=\"blue\">" + getString(R.string.lbl_notificaion_card_top) + "</font> </t>" +
                getString(R.string.lbl_notification_card2)));

        // Sets START or STOP to match whether the service is already running when the screen
        // opens.
        refreshButtonLabel();

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }

    }

    @Override
    public void onBackPressed() {

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();

    }

    public void refreshButtonLabel() {
        if (isServiceRunning(AlwaysButtonService.class)) {
            ((Button) findViewById(R.id.startSnakeAnnimationButton)).setText("STOP");
        } else {
            ((Button) findViewById(R.id.startSnakeAnnimationButton)).setText("START");
        }

    }

    /**
     * Takes a View so it fits the click-handler signature. Stopping keeps the screen open, while
     * starting returns RESULT_OK with the intent this screen was started with and closes it.
     */
    public void onClickstartStopAlwaysButton(View v) {
        if (isServiceRunning(AlwaysButtonService.class)) {
            toggleService(false);
        } else {
            toggleService(true);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * True shows the floating window with id 0 through StandOutWindow; false stops the service
     * with an explicit intent. Both branches set the label directly instead of re-reading the
     * running-service list.
     */
    public void toggleService(boolean show) {
        if (show) {
            StandOutWindow.show(this, AlwaysButtonService.class, 0);
            ((Button) findViewById(R.id.startSnakeAnnimationButton)).setText("STOP");
        } else {
            Intent intent = new Intent(this, AlwaysButtonService.class);
            super.stopService(intent);
            ((Button) findViewById(R.id.startSnakeAnnimationButton)).setText("START");
        }
    }

    /**
     * Scans every running service that ActivityManager reports (Integer.MAX_VALUE asks for all of
     * them) and matches by fully qualified class name. Returns false when the list is empty.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow closes the screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // The ad is paused before the superclass pause, resumed after the superclass resume and
        // destroyed before the activity is torn down.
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
