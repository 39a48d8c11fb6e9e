/*
 * Checks the main screen's entries and the overlay permission flow for the always-on button.
 * Without the overlay permission, the button asks for it with request code 11. Once the permission
 * is granted, the setup screen opens with request code 12, and its OK result closes the main
 * screen.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void entriesOpenTheirScreensAndSetupResultClosesMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.adViewBottom);
        // The entries are called directly with a null view, and the started intents are read from
        // the shadow in order.
        activity.onClickBuzzerSounds(null);
        assertEquals(ShutupPlayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.onClickScheduleBuzzerSound(null);
        assertEquals(ScheduleScreenActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        activity.onClickAlwaysOnButton(null);
        ShadowActivity.IntentForResult permission = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.intent.getAction());
        assertEquals(11, permission.requestCode);

        // The permission screen returns CANCELED, yet setup still opens because overlays are
        // allowed by then; the test expects the permission to decide the next step, not the result
        // code.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(permission.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult setup = shadow.getNextStartedActivityForResult();
        assertEquals(SetUpAlwaysButtonActivity.class.getName(), setup.intent.getComponent().getClassName());
        assertEquals(12, setup.requestCode);

        // An OK result from the setup screen finishes the main screen.
        shadow.receiveResult(setup.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }
}
