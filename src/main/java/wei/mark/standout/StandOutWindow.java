package wei.mark.standout;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelrario.shutupbutton.R;

import java.util.Set;

import wei.mark.standout.a.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * A service that shows floating windows over other apps. The subclass fills each window's body
 * and gives its place, flags and notification; this class adds, moves and closes the windows.
 */
public abstract class StandOutWindow extends Service {

    private static final String ACTION_CLOSE_ALL = "wei.mark.standout.action.CLOSE_ALL";
    private static final String EXTRA_ID = "wei.mark.standout.extra.ID";

    /**
     * Every shown window of every StandOutWindow class in this process.
     */
    private static final WindowCache windows = new WindowCache();

    private WindowManager windowManager;
    private boolean locked;

    /**
     * Shows window id of cls by starting the service.
     */
    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        // Starting the service again with another id reaches onStartCommand with that id.
        context.startService(new Intent(context, cls).putExtra(EXTRA_ID, id));
    }

    /**
     * @return The intent that closes every window of cls.
     */
    public static Intent getCloseAllIntent(Context context, Class<? extends StandOutWindow> cls) {
        return new Intent(context, cls).setAction(ACTION_CLOSE_ALL);
    }

    /** @return The app's name. */
    public abstract String getAppName();

    /** @return The app's icon. */
    public abstract int getAppIcon();

    /** Fills the body of window id. */
    public abstract void createAndAttachView(int id, FrameLayout body);

    /** Sets up the whole view of window id once its body is filled. */
    public abstract void setUpWindow(int id, View window);

    /** @return The place and size of window id. */
    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** @return The flags of window id, from wei.mark.standout.a.StandOutFlags. */
    public abstract int getFlags(int id);

    /** @return The title of the notification for window id. */
    public abstract String getPersistentNotificationTitle(int id);

    /** @return The text of the notification for window id. */
    public abstract String getPersistentNotificationMessage(int id);

    /** @return The intent that the notification for window id sends. */
    public abstract Intent getPersistentNotificationIntent(int id);

    /** @return The notification that keeps the service in the foreground while window id shows. */
    public abstract Notification getPersistentNotification(int id);

    /** @return True when the subclass takes the key event itself. */
    public abstract boolean onKeyEvent(int id, Window window, KeyEvent event);

    /** @return True when the subclass takes the end of a touch itself, so no tap or save follows. */
    public abstract boolean onTouchUp(int id, Window window, boolean hasBeenDragged);

    /** Called on a tap on a window's body. */
    public abstract void onClickBuzzerPlay();

    /** Called once every window of the class has been closed. */
    public abstract void onCloseAll();

    /**
     * While locked, no window moves.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other start shows a window; an intent without an id shows window 0.
        if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
            stopSelf();
        } else {
            show(intent.getIntExtra(EXTRA_ID, 0));
        }
        // Not sticky: if the process is killed, the system does not restart the service, so no
        // window comes back by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        closeAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void show(final int id) {
        // A window already shown for this id and class is left as it is, so a repeated start does
        // nothing.
        if (windows.isCached(id, getClass())) {
            return;
        }
        final Window window = new Window(this, id);
        LayoutInflater.from(this).inflate(R.layout.standout_window, window, true);
        FrameLayout body = (FrameLayout) window.findViewById(R.id.body);
        createAndAttachView(id, body);
        setUpWindow(id, window);
        final StandOutLayoutParams params = getParams(id, window);
        // The distance in pixels a finger may move before the touch counts as a drag.
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        body.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // The place at down is kept, so each move sets the place from the total
                        // offset since down rather than adding steps.
                        startX = params.x;
                        startY = params.y;
                        dragged = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the window moves under the
                        // finger, which would shift coordinates taken relative to the view.
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // Checked on every move, so locking during a drag stops further moves.
                        boolean movable = !locked && Utils.isSet(getFlags(id), StandOutFlags.FLAG_BODY_MOVE_ENABLE);
                        // Once past the slop, dragged stays true, so later small moves still
                        // follow. Example: with a slop of 8, dx 5 and dy 9 start the drag.
                        if (movable && (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                            dragged = true;
                            params.x = startX + dx;
                            params.y = startY + dy;
                            windowManager.updateViewLayout(window, params);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // When the subclass takes the end of the touch, neither the tap nor the
                        // save happens.
                        if (onTouchUp(id, window, dragged)) {
                            break;
                        }
                        if (dragged) {
                            // Read back by the subclass's getParams(int, Window) the next time the
                            // window shows.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putString("_id" + id, params.x + "," + params.y + "," + params.width + "," + params.height)
                                    .apply();
                        } else {
                            onClickBuzzerPlay();
                        }
                        break;
                }
                // Every event is consumed, so the body's own touch and click handling never runs.
                return true;
            }
        });

        // The window is added before it is cached; if addView throws, nothing is cached.
        windowManager.addView(window, params);
        windows.putCache(id, getClass(), window);
        // The notification id comes from the class, so all windows of one class share one
        // notification, which is replaced on each show.
        startForeground(getClass().hashCode(), getPersistentNotification(id));
    }

    private void closeAll() {
        // getCacheIds returns a new set, so removing entries inside the loop does not disturb the
        // iteration.
        Set<Integer> ids = windows.getCacheIds(getClass());
        // With no window shown, onCloseAll is not called.
        if (ids.isEmpty()) {
            return;
        }
        for (int id : ids) {
            windowManager.removeView(windows.getCache(id, getClass()));
            windows.removeCache(id, getClass());
        }
        onCloseAll();
    }

    /**
     * The layout params of one window: an overlay above other apps that takes no key focus.
     */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        /**
         * An x or y of Integer.MIN_VALUE centres the window on that axis. minWidth and minHeight
         * are the smallest size that the subclass allows; these windows are not resized, so they
         * are not used here.
         */
        public StandOutLayoutParams(int id, int width, int height, int x, int y, int minWidth, int minHeight) {
            // From Android O, overlays over other apps must use TYPE_APPLICATION_OVERLAY;
            // TYPE_PHONE serves older versions.
            super(width, height, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Top-left gravity makes x and y offsets from the top-left corner of the screen.
            this.gravity = Gravity.TOP | Gravity.LEFT;
            // Example: a 1080 pixel wide screen and a 300 pixel window give x 390.
            this.x = x == Integer.MIN_VALUE ? (metrics.widthPixels - width) / 2 : x;
            this.y = y == Integer.MIN_VALUE ? (metrics.heightPixels - height) / 2 : y;
        }
    }
}
