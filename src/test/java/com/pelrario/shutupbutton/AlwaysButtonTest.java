/*
 * Drives the floating button end to end under Robolectric. The setup screen starts the service,
 * and a tap on the window's body plays a sound. The corner toggles a lock that blocks playing and
 * moving, a drag moves the window, and the moved place comes back after a restart. Other tests
 * cover the close-all intent, stopping a running button from setup, and how getParams reads a
 * saved place. Robolectric only records started activities and services, so the tests take the
 * recorded intents and build the targets themselves.
 */
package com.pelrario.shutupbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.pelrario.shutupbutton.a.SoundConfig;
import com.pelrario.shutupbutton.service.AlwaysButtonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class AlwaysButtonTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private float density;

    @Before
    public void setUp() {
        // MainActivity is set up first, and density is then read from its static field.
        Robolectric.setupActivity(MainActivity.class);
        density = MainActivity.displayDensity;
        TestSupport.playSounds();
    }

    /** Starts the button as the setup screen does, when it is not running yet. */
    private ServiceController<AlwaysButtonService> startFromSetup() {
        // With no running service recorded, the setup screen's button reads START, and a click
        // should finish the screen with RESULT_OK and request the service.
        TestSupport.setRunningService(null);
        SetUpAlwaysButtonActivity setup = Robolectric.setupActivity(SetUpAlwaysButtonActivity.class);
        Button button = (Button) setup.findViewById(R.id.startSnakeAnnimationButton);
        assertEquals("START", button.getText().toString());
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());
        Intent start = shadowOf(setup).getNextStartedService();
        // The recorded start intent goes to a service controller, which creates the service and
        // delivers one start command, so its window is really added.
        return Robolectric.buildService(AlwaysButtonService.class, start).create().startCommand(0, 1);
    }

    private List<View> windows() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>();
        // The window manager lists every added view, so only Window instances, the floating
        // windows, are kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof Window) {
                windows.add(view);
            }
        }
        return windows;
    }

    private static void touch(View body, float... points) {
        long time = SystemClock.uptimeMillis();
        // Points come in x,y pairs: the first pair is DOWN, the last is UP and every other one is
        // MOVE, all at the same time. Example: 10,10,10,10 gives a DOWN and an UP at the same
        // spot, which is a tap. 10,10,60,40,110,60,110,60 gives DOWN, two MOVEs and UP, which is a
        // drag of 100 by 50.
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            body.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points[i], points[i + 1], 0));
        }
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    @Test
    public void theFloatingButtonPlaysLocksMovesAndStops() {
        ServiceController<AlwaysButtonService> controller = startFromSetup();
        AlwaysButtonService service = controller.get();
        assertEquals(1, windows().size());
        View window = windows().get(0);
        View body = window.findViewById(R.id.body);
        ImageView buzzer = window.findViewById(R.id.imageViewBuzzerPlay);
        ImageView corner = window.findViewById(R.id.closeIV);

        // The foreground notification must carry the running text and must open
        // ButtonNotificationActivity.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.shutup_is_running), shadowOf(notification).getContentText());
        assertEquals(ButtonNotificationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A tap plays the second sound and marks the buzzer selected until the sounds finish, when
        // the player ends.
        touch(body, 10, 10, 10, 10);
        assertEquals(SoundConfig.soundResIds[1], TestSupport.lastPlayer().getSourceResId());
        assertTrue(buzzer.isSelected());
        TestSupport.finishSounds();
        assertFalse(buzzer.isSelected());
        assertEquals(ShadowMediaPlayer.State.END, TestSupport.lastPlayer().getState());

        int x = params(window).x;
        int y = params(window).y;
        // The first corner click locks the window; while it is locked, neither the tap nor the
        // drag may add a player or change x and y.
        corner.performClick();
        assertEquals(R.drawable.ic_lock, shadowOf(corner.getDrawable()).getCreatedFromResId());
        touch(body, 10, 10, 10, 10);
        touch(body, 10, 10, 60, 40, 110, 60, 110, 60);
        assertEquals(1, TestSupport.players.size());
        assertEquals(x, params(window).x);
        assertEquals(y, params(window).y);

        corner.performClick();
        assertEquals(R.drawable.ic_edit, shadowOf(corner.getDrawable()).getCreatedFromResId());
        // Once unlocked, the drag moves the window by its full offset of 100 and 50, and as a drag
        // it plays nothing.
        touch(body, 10, 10, 60, 40, 110, 60, 110, 60);
        assertEquals(1, TestSupport.players.size());
        assertEquals(x + 100, params(window).x);
        assertEquals(y + 50, params(window).y);

        touch(body, 10, 10, 10, 10);
        assertTrue(buzzer.isSelected());
        // Destroying the service removes the window and stops the sound that is still playing.
        controller.destroy();
        assertTrue(windows().isEmpty());
        assertFalse(buzzer.isSelected());
        assertFalse(TestSupport.lastPlayer().isReallyPlaying());

        // A fresh start reads the place saved at the end of the drag, so the window comes back at
        // the moved position.
        controller = startFromSetup();
        assertEquals(x + 100, params(windows().get(0)).x);
        assertEquals(y + 50, params(windows().get(0)).y);
        controller.destroy();
    }

    @Test
    public void theCloseAllIntentStopsTheServiceWithoutShowingAWindow() {
        AlwaysButtonService service = Robolectric.setupService(AlwaysButtonService.class);
        // The service's own notification intent, started on a new service, should make it stop
        // itself without showing a window.
        ServiceController<AlwaysButtonService> closing =
                Robolectric.buildService(AlwaysButtonService.class, service.getPersistentNotificationIntent(0)).create().startCommand(0, 1);
        assertTrue(shadowOf(closing.get()).isStoppedBySelf());
        closing.destroy();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void theSetupScreenStopsARunningButton() {
        // With the service recorded as running, the setup button offers STOP; a click stops the
        // service, switches the label back to START and keeps the screen open.
        TestSupport.setRunningService(AlwaysButtonService.class);
        SetUpAlwaysButtonActivity setup = Robolectric.setupActivity(SetUpAlwaysButtonActivity.class);
        Button button = (Button) setup.findViewById(R.id.startSnakeAnnimationButton);
        assertEquals("STOP", button.getText().toString());
        button.performClick();
        assertEquals(AlwaysButtonService.class.getName(), shadowOf(setup).getNextStoppedService().getComponent().getClassName());
        assertEquals("START", button.getText().toString());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void aSavedPlaceIsKeptAboveTheMinimumAndAnUnreadableOneIsDropped() {
        AlwaysButtonService service = Robolectric.setupService(AlwaysButtonService.class);
        Window window = new Window(service, 0);
        // A saved place has the form x,y,width,height, the same form the window writes after a
        // drag; a saved width of 10 comes back as 120 dp, while the height of 400 is kept.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("_id0", "5,6,10,400").commit();
        WindowManager.LayoutParams saved = service.getParams(0, window);
        assertEquals(5, saved.x);
        assertEquals(6, saved.y);
        assertEquals((int) (120 * density), saved.width);
        assertEquals(400, saved.height);

        // A value with only two fields is not used, and the default is 150 dp wide and centred
        // across the screen. For example, a 1080 pixel wide screen and a 300 pixel size give x
        // 390.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("_id0", "5,6").commit();
        WindowManager.LayoutParams fallback = service.getParams(0, window);
        int size = (int) (150 * density);
        assertEquals(size, fallback.width);
        assertEquals((app.getResources().getDisplayMetrics().widthPixels - size) / 2, fallback.x);
    }
}
