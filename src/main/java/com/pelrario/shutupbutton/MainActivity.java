/*
 * Launcher screen that records display metrics in static fields, starts the ad client, fills a
 * cross-promotion strip, and sends button taps to the player, the scheduler or the always-on
 * button setup. On Marshmallow and later, starting the always-on button first needs overlay
 * permission: without it the system settings page is opened with request code 11, and
 * onActivityResult continues to setup once the permission is found granted. A setup screen that
 * returns OK under request code 12 closes this activity.
 */
package com.pelrario.shutupbutton;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.MoreApps;

public class MainActivity extends Activity {

    /**
     * featureIds, featureTitles, featurePackages and the icon array built in onCreate are
     * parallel: index i in each describes the same entry, so all four need the same length (12)
     * and the same order.
     */
    private static String[] featureIds = {"buzzersounds", "lionfingericon", "numbercoloring", "callerlocation", "cutpaste", "quotes", "namemeaning", "ghostinphoto", "waterfalls", "mixer", "repeatphoto", "faceswap"};
    private static String[] featureTitles = {"Buzzer Sounds", "Lion Eat Finger", "Number Coloring", "Caller Location", "Cut Paste Photos", "Picture Quotes", "Name Meaning", "Ghost in Photo", "Waterfall Frames", "Photo Mixer", "Repeat Photos", "Face Swap"};
    private static String[] featurePackages = {"com.alphastudio.buzzersounds", "com.alphastudio.lionfingereater", "com.betastudio.numbercoloring", "com.gammastudio.calldetailscreen", "com.deltastudio.cutpaste.util", "com.deltastudio.picturequotes", "com.deltastudio.namemeaning", "com.alphastudio.ghostinphotoprank", "com.deltastudio.waterfallframes", "com.deltastudio.photo.mixer", "com.deltastudio.photowindow", "com.deltastudio.faceswap"};

    /**
     * Public statics that other classes can read; they stay 0 until onCreate has run.
     */
    public static float displayDensity;
    public static float screenWidth;
    public static float screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Resources res = this.getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();
        // density is the dp-to-pixel scale factor; width and height are taken in pixels from the
        // default display.
        displayDensity = metrics.density;
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        AdManager.init(getApplication());

        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.adViewBottom);
        Integer featureIcons[] = {R.drawable.buzzersounds, R.drawable.lionfingericon, R.drawable.numbercoloring, R.drawable.callerlocation, R.drawable.cutpaste, R.drawable.quotes, R.drawable.namemeaning, R.drawable.ghostinphoto, R.drawable.waterfalls, R.drawable.mixer, R.drawable.repeatphoto, R.drawable.faceswap};
        MoreApps.show(getApplication(), linearlayout, 6, featureIds, featureTitles, featurePackages, featureIcons);

    }



    @Override
    public void onBackPressed() {

        if (AdManager.hasExitAd(getApplication())) {
            AdManager.showExitAd(this);
        } else {
            super.onBackPressed();
        }
    }

    public void onClickBuzzerSounds(View view) {

        Intent startPlayingActivityIntent = new Intent(MainActivity.this, ShutupPlayActivity.class);
        startActivity(startPlayingActivityIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void onClickScheduleBuzzerSound(View view) {

        Intent startScheduleActivityIntent = new Intent(MainActivity.this, ScheduleScreenActivity.class);
        startActivity(startScheduleActivityIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void onClickAlwaysOnButton(View view) {

        startAlwaysOnButton();
    }

    public void startAlwaysOnButton() {

        // Overlay permission is a per-app setting only from Marshmallow, so earlier versions go
        // straight to setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {

                // The package: URI opens the settings page for this app alone; the early return
                // leaves onActivityResult to continue the flow.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 11);
                return;
            } else {
                startActivityForResult(new Intent(MainActivity.this, SetUpAlwaysButtonActivity.class), 12);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            startActivityForResult(new Intent(MainActivity.this, SetUpAlwaysButtonActivity.class), 12);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {

                        startActivityForResult(new Intent(MainActivity.this, SetUpAlwaysButtonActivity.class), 12);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 12 with OK means setup finished, so this screen closes. For request 11 the
        // result code is not consulted and only canDrawOverlays decides whether setup starts, so
        // returning without granting leaves the user on this screen.
        if (resultCode == RESULT_OK &&  requestCode == 12) {
            finish();
        } else if (requestCode == 11 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            // back from the overlay permission screen with the permission granted
            startActivityForResult(new Intent(MainActivity.this, SetUpAlwaysButtonActivity.class), 12);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

}
