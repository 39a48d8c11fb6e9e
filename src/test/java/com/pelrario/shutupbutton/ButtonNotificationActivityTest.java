/*
 * Checks the screen opened from the button's notification. With the service recorded as running,
 * creating the screen stops that service and shows the always-buttons title. Each entry then
 * starts its own screen, and Up returns to the main screen and finishes this one.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelrario.shutupbutton.service.AlwaysButtonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ButtonNotificationActivityTest {

    @Test
    public void opensStopTheButtonAndItsEntriesLeadOn() {
        TestSupport.setRunningService(AlwaysButtonService.class);
        ButtonNotificationActivity activity = Robolectric.setupActivity(ButtonNotificationActivity.class);
        assertEquals(AlwaysButtonService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.always_buttons), activity.getSupportActionBar().getTitle());

        // The handlers are called directly with a null view, and each started activity is taken
        // from the shadow's queue in order.
        ShadowActivity shadow = shadowOf(activity);
        activity.onClickStartBuzzerSound(null);
        assertEquals(ShutupPlayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.onClickScheduleBuzzerSound(null);
        assertEquals(ScheduleScreenActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.startStopAlwaysButton(null);
        assertEquals(SetUpAlwaysButtonActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Up is simulated with a menu item whose id is android.R.id.home.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
