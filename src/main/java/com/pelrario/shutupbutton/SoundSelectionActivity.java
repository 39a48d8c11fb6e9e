/*
 * Lets the user pick one of six sounds from a list, marks the choice with a radio-style image,
 * plays a preview of it and then returns the choice to the caller. The six row handlers differ
 * only in the checkbox and index they use. Each one resets all images, checks its own and calls
 * selectSound, which records the index and restarts the preview. Save returns the index in a
 * result intent under the key from R.string.position, or shows a toast if nothing was picked.
 * Leaving by save or back stops the preview first, and AdManager's interstitial is shown on open
 * and on back.
 */
package com.pelrario.shutupbutton;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrario.shutupbutton.a.SoundConfig;

import java.io.IOException;

public class SoundSelectionActivity extends Activity {
    /**
     * Banner ad; null until onCreate finds it, so the lifecycle methods check it first.
     */
    AdView adView = null;
    private TextView        title1View;
    private TextView        title2View;
    private TextView        title3View;
    private TextView        title4View;
    private TextView        title5View;
    private TextView        title6View;
    private ImageView       checkBox1;
    private ImageView       checkBox2;
    private ImageView       checkBox3;
    private ImageView       checkBox4;
    private ImageView       checkBox5;
    private ImageView       checkBox6;
    /**
     * Index of the chosen sound, from 0 to 5, or -1 until a row is tapped; -1 blocks saving.
     */
    private int             selectedSound  = -1;
    /**
     * Preview player, or null when none is held; each new preview releases the previous one first.
     */
    private MediaPlayer     mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sound_selection);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        findViews();
        setTitles();

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }

    }

    private void findViews(){
        this.title1View = (TextView) findViewById(R.id.title1);
        this.title2View = (TextView) findViewById(R.id.title2);
        this.title3View = (TextView) findViewById(R.id.title3);
        this.title4View = (TextView) findViewById(R.id.title4);
        this.title5View = (TextView) findViewById(R.id.title5);
        this.title6View = (TextView) findViewById(R.id.title6);

        this.checkBox1 = (ImageView) findViewById(R.id.singleitemCheckBox1);
        this.checkBox2 = (ImageView) findViewById(R.id.singleitemCheckBox2);
        this.checkBox3 = (ImageView) findViewById(R.id.singleitemCheckBox3);
        this.checkBox4 = (ImageView) findViewById(R.id.singleitemCheckBox4);
        this.checkBox5 = (ImageView) findViewById(R.id.singleitemCheckBox5);
        this.checkBox6 = (ImageView) findViewById(R.id.singleitemCheckBox6);
    }

    /**
     * Row titles come from the first six entries of SoundConfig.soundNames, in the same order as
     * the indexes passed by the click handlers.
     */
    private void setTitles(){
        title1View.setText(SoundConfig.soundNames[0]);
        title2View.setText(SoundConfig.soundNames[1]);
        title3View.setText(SoundConfig.soundNames[2]);
        title4View.setText(SoundConfig.soundNames[3]);
        title5View.setText(SoundConfig.soundNames[4]);
        title6View.setText(SoundConfig.soundNames[5]);
    }

    /**
     * Row 1 maps to index 0; rows 2 to 6 follow the same pattern with indexes 1 to 5.
     */
    public void onClickSound1(View v){
        resetCheckBoxes();
        checkBox1.setImageResource(R.drawable.ic_radio_button_checked_48px);

        selectSound(0);
    }

    public void onClickSound2(View v){
        resetCheckBoxes();
        checkBox2.setImageResource(R.drawable.ic_radio_button_checked_48px);

        selectSound(1);
    }

    public void onClickSound3(View v){
        resetCheckBoxes();
        checkBox3.setImageResource(R.drawable.ic_radio_button_checked_48px);

        selectSound(2);
    }

    public void onClickSound4(View v){
        resetCheckBoxes();
        checkBox4.setImageResource(R.drawable.ic_radio_button_checked_48px);

        selectSound(3);
    }

    public void onClickSound5(View v){
        resetCheckBoxes();
        checkBox5.setImageResource(R.drawable.ic_radio_button_checked_48px);

        selectSound(4);
    }

    public void onClickSound6(View v){
        resetCheckBoxes();
        checkBox6.setImageResource(R.drawable.ic_radio_button_checked_48px);

        selectSound(5);
    }

    /**
     * All six images are reset so that only the tapped row appears checked.
     */
    private void resetCheckBoxes(){
        checkBox1.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox2.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox3.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox4.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox5.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
        checkBox6.setImageResource(R.drawable.ic_radio_button_unchecked_48px);
    }

    /**
     * Playback stops whether or not a sound was picked, so the toast case also silences the
     * preview.
     */
    public void onClickSave(View v){
        stopPlayback();
        if(selectedSound != -1){
            Intent intent = new Intent();
            // The key is the text of a string resource, so the receiving screen must read the
            // result with the same resource.
            intent.putExtra(getString(R.string.position), selectedSound);
            setResult(RESULT_OK, intent);
            closeActivity();
        }else{
            Toast.makeText(this, R.string.please_select_sound, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping the same row again restarts its preview from the beginning, because playPreview
     * always replaces the player.
     */
    private void selectSound(int position){
        this.selectedSound = position;
        playPreview();
    }

    private void playPreview(){
        // The previous player is released, finished or not; only a playing one is stopped first.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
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
        if (selectedSound != -1) {
            // The index is always between 0 and 5 here, since selectSound is the only caller. If
            // MediaPlayer.create fails, it returns null and no preview plays.
            this.mediaPlayer = MediaPlayer.create(this, SoundConfig.soundResIds[selectedSound]);
        }

        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.start();

        }
    }

    /**
     * Repeats the release steps at the start of playPreview without creating a new player. It does
     * nothing when no player is held, so both save and back can call it.
     */
    public void stopPlayback(){
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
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
    }

    /**
     * The on-screen back view goes through onBackPressed, so it also stops the preview and may
     * show an ad.
     */
    public void onClickBackButton(View v){
        onBackPressed();
    }

    /**
     * super.onBackPressed is not called; closeActivity finishes with the fade transition instead.
     * No result is set, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        stopPlayback();

        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }

        closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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
