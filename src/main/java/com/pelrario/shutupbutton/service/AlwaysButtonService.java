/*
 * Shows a floating, movable buzzer window on top of other apps and plays a sound when the buzzer
 * is tapped, using the StandOutWindow callbacks. The framework calls createAndAttachView to
 * capture the buzzer image, setUpWindow to wire a lock toggle, and getParams to restore size and
 * position from default shared preferences. Taps go from onClickBuzzerPlay to playSound, and
 * stopSound (also run from onCloseAll) tears playback down. The fields mediaPlayer, isPlaying and
 * isLock are shared across these callbacks, and buzzerImageView must be set by createAndAttachView
 * before any play or stop, since both dereference it.
 */
package com.pelrario.shutupbutton.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrario.shutupbutton.ButtonNotificationActivity;
import com.pelrario.shutupbutton.MainActivity;
import com.pelrario.shutupbutton.R;
import com.pelrario.shutupbutton.a.SoundConfig;

import java.io.IOException;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.StandOutFlags;
import wei.mark.standout.ui.Window;

public class AlwaysButtonService extends StandOutWindow {
    private MediaPlayer mediaPlayer;

    private ImageView buzzerImageView;
    /**
     * Index into SoundConfig.soundResIds used by playSound; a value of -1 makes playSound skip
     * creating a new player.
     */
    private int soundIndex = 1;
    /**
     * Set true when playback starts and cleared by the completion listener or stopSound; while
     * true, taps are ignored.
     */
    private boolean isPlaying = false;
    /**
     * When true, onClickBuzzerPlay returns at once; flipped by the lock icon in setUpWindow.
     */
    boolean isLock;
    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        return getNotificationIcon();
    }


    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        // Kept in a field because playSound, the completion listener and stopSound toggle its
        // selected state to show playback.
        buzzerImageView = (ImageView) frame.findViewById(R.id.imageViewBuzzerPlay);
        buzzerImageView.setImageResource(R.drawable.selector_shutup_style1);
    }

    @Override
    public void setUpWindow(int id, View window) {
        final ImageView lockImageView = (ImageView) window.findViewById(R.id.closeIV);
        lockImageView.setImageResource(R.drawable.ic_edit);

        // Toggles between edit mode and locked mode
        lockImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLock) {
                    isLock = false;
                    // Passing the new value to setLocked keeps the window's lock state in step
                    // with isLock, which also gates taps.
                    setLocked(isLock);
                    lockImageView.setImageResource(R.drawable.ic_edit);
                } else {
                    isLock = true;
                    setLocked(isLock);
                    lockImageView.setImageResource(R.drawable.ic_lock);
                }
            }
        });
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One preference entry per window id, so id 0 reads the key "_id0".
        String key = "_id" + id;
        String layoutParam = pref.getString(key, "");

        try {
            // Saved layout is stored as "x,y,width,height"
            if (!layoutParam.equals("")) {
                // Example at density 2.0 with "30,40,100,200": the 120dp floor is 240px, so width
                // = max(240,100) = 240, height = max(240,200) = 240, x = 30, y = 40. A value with
                // fewer than four parts or a non-number throws, is logged, and falls through to
                // the default.
                int x = Integer.parseInt(layoutParam.split(",")[0]);
                int y = Integer.parseInt(layoutParam.split(",")[1]);
                int width = Math.max((int) dpToPx(120), Integer.parseInt(layoutParam.split(",")[2]));
                int height = Math.max((int) dpToPx(120), Integer.parseInt(layoutParam.split(",")[3]));
                return new StandOutLayoutParams(id, width, height, x, y, (int) dpToPx(120), (int) dpToPx(120));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Without a saved layout the window is 150dp square, Integer.MIN_VALUE is passed for x and
        // y, and the minimum size stays 120dp.
        return new StandOutLayoutParams(id, (int) dpToPx(150), (int) dpToPx(150), Integer.MIN_VALUE, Integer.MIN_VALUE, (int) dpToPx(120), (int) dpToPx(120));
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.notification;
    }

    private float dpToPx(float dp) {
        // Relies on MainActivity.displayDensity being set; 150dp at density 3.0 gives 450px, and a
        // zero density would give zero sizes.
        return (dp * MainActivity.displayDensity);
    }

    @Override
    public void onClickBuzzerPlay() {
        if (isLock) {
            return;
        }
        if (!isPlaying) {
            buzzerImageView.setSelected(false);

            playSound();
        }
    }

    @Override
    public boolean onTouchUp(int id, Window window, boolean hasBeenDragged) {
        return false;
    }

    @Override
    public int getFlags(int id) {
        return StandOutFlags.a | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.i | StandOutFlags.h | StandOutFlags.k;
    }

    @Override
    public String getPersistentNotificationTitle(int id) {
        return getAppName();
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return "Tap to save & close stickies";
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {
        return StandOutWindow.getCloseAllIntent(this, getClass());
    }

    @Override
    public boolean onKeyEvent(int id, Window window, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return false;
            }
        }
        return false;
    }

    @Override
    public Notification getPersistentNotification(int id) {
        Intent notificationIntent = new Intent(this, ButtonNotificationActivity.class);
        notificationIntent.putExtra("com.pelrario.snakeprank.service.action.stopPrank", true);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not an activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0 instead of keeping the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(getNotificationIcon()).setContentTitle(getString(R.string.app_name))
                .setOngoing(true).setAutoCancel(true).setContentIntent(pendingIntent).setContentText(getString(R.string.shutup_is_running));
        return builder.build();
    }

    @Override
    public void onCloseAll() {
        // Stopping here keeps playback from outliving the windows.
        stopSound();
    }

    private void playSound() {
        // A player that is still playing is stopped and released before a new one is made; one
        // that finished was already released and nulled by its completion listener.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (soundIndex != -1) {
            // MediaPlayer.create returns null when the player can't be created, which leaves the
            // playback block below skipped.
            mediaPlayer = MediaPlayer.create(this, SoundConfig.soundResIds[soundIndex]);
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
            isPlaying = true;
            // Selecting the view shows the pressed buzzer for as long as the sound plays.
            buzzerImageView.setSelected(true);
            // On completion the player is released, and resetting isPlaying lets the next tap play
            // again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mediaPlayer = null;
                    buzzerImageView.setSelected(false);
                    isPlaying = false;
                }
            });
        }
    }

    public void stopSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when nothing was playing, so the buzzer always returns to its idle look and
        // the next tap can play.
        buzzerImageView.setSelected(false);
        isPlaying = false;
    }
}
