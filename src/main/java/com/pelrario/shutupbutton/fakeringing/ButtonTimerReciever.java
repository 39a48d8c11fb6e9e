/*
 * Receives the alarm broadcast from AlarmScheduler and opens ShutupPlayActivity, forwarding the
 * style position under SoundConfig.selectedStyleKey and marking the launch as coming from a
 * broadcast.
 */
package com.pelrario.shutupbutton.fakeringing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrario.shutupbutton.R;
import com.pelrario.shutupbutton.ShutupPlayActivity;
import com.pelrario.shutupbutton.a.SoundConfig;

public class ButtonTimerReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the extra is missing.
        int position = intent.getIntExtra(context.getString(R.string.position), -1);
        Intent playIntent = new Intent(context.getApplicationContext(), ShutupPlayActivity.class);
        playIntent.putExtra("isfrombroadcast", true);
        // Needed because a receiver's Context is not an Activity.
        playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playIntent.putExtra(SoundConfig.selectedStyleKey, position);
        context.startActivity(playIntent);
    }
}
