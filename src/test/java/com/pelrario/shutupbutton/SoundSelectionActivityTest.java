/*
 * Checks the sound selection screen. Tapping a row checks that row alone and previews its sound,
 * ending any earlier preview. Save returns the checked row's zero-based position as the activity
 * result. With nothing checked, save only shows a toast and the screen stays open.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.pelrario.shutupbutton.a.SoundConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundSelectionActivityTest {

    /**
     * Returns the resource the row's radio image was last set from, which tells a checked row from
     * an unchecked one.
     */
    private static int radioImage(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRowChecksAloneAndPreviewsAndSaveReturnsItsPosition() {
        // Called before the activity is built, so each preview player is recorded with a 500 ms
        // length.
        TestSupport.playSounds();
        SoundSelectionActivity activity = Robolectric.setupActivity(SoundSelectionActivity.class);

        activity.onClickSound3(null);
        TestSupport.finishSounds();
        // The second preview creates a new player, while the first player, whose sound already
        // finished, is released.
        activity.onClickSound5(null);
        assertEquals(ShadowMediaPlayer.State.END, TestSupport.players.get(0).getState());
        assertEquals(R.drawable.ic_radio_button_unchecked_48px, radioImage(activity, R.id.singleitemCheckBox3));
        assertEquals(R.drawable.ic_radio_button_checked_48px, radioImage(activity, R.id.singleitemCheckBox5));
        // Row 5 plays soundResIds[4] and is returned below as position 4: rows are numbered from
        // one, indexes from zero.
        assertEquals(SoundConfig.soundResIds[4], TestSupport.lastPlayer().getSourceResId());

        TestSupport.finishSounds();
        // Saving also releases the last preview player.
        activity.onClickSave(null);
        assertEquals(ShadowMediaPlayer.State.END, TestSupport.lastPlayer().getState());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra(activity.getString(R.string.position), -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithNothingPickedAsksForASound() {
        SoundSelectionActivity activity = Robolectric.setupActivity(SoundSelectionActivity.class);
        activity.onClickSave(null);
        assertEquals(activity.getString(R.string.please_select_sound), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
