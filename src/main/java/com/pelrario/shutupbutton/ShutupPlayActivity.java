/*
 * Plays the sound for the buzzer style chosen by index; next and previous buttons cycle through
 * the styles and change the image and name shown. The index comes from the launching intent under
 * SoundConfig.selectedStyleKey. When the isfrombroadcast flag is set, the sound starts at once,
 * and on completion the screen opens MainActivity and closes itself. One MediaPlayer field and the
 * isPlaying flag are shared by playSound, stopSound and the completion listener: each play creates
 * a fresh player, and stopping or finishing releases it and clears the flag. AdManager
 * interstitials appear on open, on each style change and on back.
 */
package com.pelrario.shutupbutton;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrario.shutupbutton.a.SoundConfig;

import java.io.IOException;

public class ShutupPlayActivity extends AppCompatActivity {
    /**
     * Current player, or null when none is held; stopSound and EndCallPlayer release it and set it
     * to null.
     */
    private MediaPlayer mediaPlayer;

    private TextView   selectedBuzzerName;
    private ImageView  buzzerImage;
    private boolean    isFromBroadcast;
    /**
     * True from start() until stopSound or completion; while it is true, a tap on the buzzer is
     * ignored.
     */
    private boolean    isPlaying       = false;
    /**
     * Index into SoundConfig.soundResIds and the style list; it is 0 when the intent carries no
     * value.
     */
    private int        selectedIndex;

    AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shutup_play);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The extra name is a literal string, so the sender must use exactly the same text.
        isFromBroadcast = getIntent().getBooleanExtra("isfrombroadcast", false);
        selectedIndex = getIntent().getIntExtra(SoundConfig.selectedStyleKey, 0);

        initViews();


        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Sound is stopped before the ad and before leaving, so playback does not outlive the
        // screen.
        stopSound();

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }

        super.onBackPressed();

        closeWithTransition();
    }

    /**
     * Views must be found before updateBuzzerStyle, which sets the image and name on them. A
     * broadcast launch plays immediately by calling the tap handler itself.
     */
    private void initViews(){
        buzzerImage = (ImageView) findViewById(R.id.imgViewBuzzerPlay);
        selectedBuzzerName = (TextView) findViewById(R.id.txtViewSelectedBuzzerName);

        updateBuzzerStyle();

        if(isFromBroadcast){
            onClickBuzzerPlay(buzzerImage);
        }
    }

    /**
     * Does nothing while a sound plays, so repeated taps do not restart it. The selected state is
     * cleared here and set again by playSound once playback starts.
     */
    public void onClickBuzzerPlay(View v){
        if(!isPlaying){
            buzzerImage.setSelected(false);
            playSound();
        }
    }

    /**
     * Wraps from the last style to the first: if styleDrawableIds has 7 entries, index 6 becomes
     * 0, while index 3 becomes 4.
     */
    public void onClickNext(View v){
        if(selectedIndex == SoundConfig.styleDrawableIds.length - 1){
            selectedIndex = 0;
        }else{
            selectedIndex ++;
        }
        updateBuzzerStyle();

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    /**
     * Wraps the other way: index 0 becomes styleDrawableIds.length - 1, and any other index drops
     * by one.
     */
    public void onClickPrevious(View v){
        if(selectedIndex == 0){
            selectedIndex = SoundConfig.styleDrawableIds.length - 1;
        }else{
            selectedIndex--;
        }
        updateBuzzerStyle();

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    /**
     * Stops any playing sound before switching, so the old sound does not keep going under the new
     * style. Indexes 5 and 6 reuse the images of 0 and 1 with the names 6 and 7. An index outside
     * 0 to 6 leaves the image and name unchanged.
     */
    private void updateBuzzerStyle() {
        stopSound();
        if (selectedIndex == 0) {
            buzzerImage.setImageResource(R.drawable.selector_shutup_style1);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "1");
        } else if (selectedIndex == 1) {
            buzzerImage.setImageResource(R.drawable.selector_shutup_style2_blue);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "2");
        } else if (selectedIndex == 2) {
            buzzerImage.setImageResource(R.drawable.selector_shutup_style3_yellow);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "3");
        } else if (selectedIndex == 3) {
            buzzerImage.setImageResource(R.drawable.selector_shutup_style4_orange);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "4");
        } else if (selectedIndex == 4) {
           buzzerImage.setImageResource(R.drawable.selector_shutup_style5_green);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "5");
        } else if (selectedIndex == 5) {
            buzzerImage.setImageResource(R.drawable.selector_shutup_style1);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "6");
        } else if (selectedIndex == 6) {
            buzzerImage.setImageResource(R.drawable.selector_shutup_style2_blue);
            selectedBuzzerName.setText(getString(R.string.text_shutup) + "7");
        }
    }

        /**
         * The fade animations replace the default transition for this finish.
         */
        private void closeWithTransition(){
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void playSound() {
        // A player that is still playing is released here. A finished one has already been
        // released by EndCallPlayer.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            // Also release the Mediaplayer to free up resources.
            try {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (selectedIndex != -1) {
            this.mediaPlayer = MediaPlayer.create(this, SoundConfig.soundResIds[selectedIndex]);
        }

        // MediaPlayer.create returns null when the resource cannot be played; then nothing starts
        // and isPlaying stays false.
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.start();
            isPlaying = true;
            buzzerImage.setSelected(true);
            // The listener is set after start(). It releases the finished player and clears the
            // playing state so the next tap can play again.
            this.mediaPlayer.setOnCompletionListener(new EndCallPlayer());
        }
    }

    // When started from a broadcast, returns to the main screen once the sound has finished.
    class EndCallPlayer implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The completed player is released here rather than in stopSound, because stopSound
            // only releases a player that is still playing.
            mp.release();
            mediaPlayer = null;
            buzzerImage.setSelected(false);
            isPlaying = false;
            if(isFromBroadcast){
                Intent intent = new Intent(ShutupPlayActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }
    }


    /**
     * Only a player that is still playing is stopped and released. The image and flag are reset in
     * every case, so this method also serves as a plain reset before a style change or on back.
     */
    public void stopSound(){
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
            // Also release the Mediaplayer to free up resources.
            try {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        buzzerImage.setSelected(false);
        isPlaying = false;
    }

    /**
     * The ad is paused before the superclass pause, resumed after the superclass resume and
     * destroyed before teardown.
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
