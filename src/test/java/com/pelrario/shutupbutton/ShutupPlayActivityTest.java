/*
 * Checks the play screen: moving through styles with previous and next, which drawable and sound
 * belong to a style, and what happens when a sound ends. setUp makes each MediaPlayer created
 * during a test report 500 ms and record itself in TestSupport.players. finishSounds can then run
 * a sound to its end by advancing the main looper. Started with the broadcast extras, the screen
 * plays at once and moves on to MainActivity when done; started plainly, it stays open.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrario.shutupbutton.a.SoundConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ShutupPlayActivityTest {

    @Before
    public void setUp() {
        // Must run before any activity is built, so players created during setup get the 500 ms
        // length and are recorded.
        TestSupport.playSounds();
    }

    @Test
    public void stylesWrapAtBothEndsAndATapPlaysTheShownStyle() {
        ShutupPlayActivity activity = Robolectric.setupActivity(ShutupPlayActivity.class);
        TextView name = (TextView) activity.findViewById(R.id.txtViewSelectedBuzzerName);
        ImageView image = (ImageView) activity.findViewById(R.id.imgViewBuzzerPlay);
        String label = activity.getString(R.string.text_shutup);
        // The label shows the style one-based, so the first style reads "1".
        assertEquals(label + "1", name.getText().toString());

        // Previous from the first style wraps to 7, and next from 7 wraps back to 1.
        activity.onClickPrevious(null);
        assertEquals(label + "7", name.getText().toString());
        activity.onClickNext(null);
        assertEquals(label + "1", name.getText().toString());
        activity.onClickNext(null);
        assertEquals(label + "2", name.getText().toString());
        // Style "2" uses the style2 drawable and, further down, plays soundResIds[1]: the shown
        // number is the index plus one.
        assertEquals(R.drawable.selector_shutup_style2_blue, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Two taps still leave one created player and the image selected, so the second tap
        // creates no further player.
        activity.onClickBuzzerPlay(image);
        activity.onClickBuzzerPlay(image);
        assertEquals(1, TestSupport.players.size());
        assertEquals(SoundConfig.soundResIds[1], TestSupport.lastPlayer().getSourceResId());
        assertTrue(image.isSelected());

        // 600 ms of looper time ends the 500 ms sound: the image is deselected and the player is
        // released, but without the broadcast extra the screen stays open.
        TestSupport.finishSounds();
        assertFalse(image.isSelected());
        assertEquals(ShadowMediaPlayer.State.END, TestSupport.lastPlayer().getState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startedByTheAlarmItPlaysAtOnceAndGoesBackToMainWhenDone() {
        // The same extra keys that ButtonTimerReciever puts on the intent it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShutupPlayActivity.class)
                .putExtra("isfrombroadcast", true)
                .putExtra(SoundConfig.selectedStyleKey, 3);
        ShutupPlayActivity activity = Robolectric.buildActivity(ShutupPlayActivity.class, intent).setup().get();
        // Playback starts during setup without a tap; style 3 plays soundResIds[3] and shows "4".
        assertEquals(SoundConfig.soundResIds[3], TestSupport.lastPlayer().getSourceResId());
        assertEquals(activity.getString(R.string.text_shutup) + "4",
                ((TextView) activity.findViewById(R.id.txtViewSelectedBuzzerName)).getText().toString());

        TestSupport.finishSounds();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
