/*
 * Helpers that make the device behave predictably for the tests: every sound lasts 500 ms, the
 * running services are only those a test names, and each test can get a new database handler.
 * players is static and outlives single tests. playSounds clears it and must be called before a
 * test creates any player, or earlier players stay in the list.
 */
package com.pelrario.shutupbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.pelrario.shutupbutton.b.DatabaseHandler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the device would do for the tests: every sound plays for 500 ms, and the running services
 * are the ones a test names.
 */
final class TestSupport {

    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    static void playSounds() {
        players.clear();
        // Every source reports a 500 ms length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each new player's shadow is appended in creation order, so the last element is the
        // newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    static ShadowMediaPlayer lastPlayer() {
        // Throws IndexOutOfBoundsException when no player has been created since playSounds.
        return players.get(players.size() - 1);
    }

    static void finishSounds() {
        // 600 ms is past the 500 ms length, so the completion callbacks posted to the main looper
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * null leaves an empty list; otherwise the list holds exactly the named service. setServices
     * replaces whatever list was there before.
     */
    static void setRunningService(Class<?> service) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (service != null) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
            services.add(info);
        }
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** The database singleton outlives Robolectric's app between tests; each test opens its own. */
    static DatabaseHandler freshDatabase() throws Exception {
        // Clears the static field by reflection, so getInstance builds a handler on the current
        // application; renaming the field makes this throw NoSuchFieldException.
        Field field = DatabaseHandler.class.getDeclaredField("databaseHandler");
        field.setAccessible(true);
        field.set(null, null);
        return DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
    }
}
