/*
 * Stores the custom notification time in the private SharedPreferences file named after the
 * app_name string; each save writes one value under its own key.
 */
package com.pelrario.shutupbutton.c;

import android.content.Context;

import com.pelrario.shutupbutton.R;

/**
 * Class contains static properties relating to custom notifications.
 */
public class NotificationPrefs {

    private static String soundKey       = "notification_sound";
    private static String isSetKey       = "is_notification_set";
    private static String hoursKey       = "notification_hours";
    private static String minutesKey     = "notification_minutes";

    public static void saveHours(Context context, int hours) {
        // commit writes synchronously, so the value is stored by the time the call returns.
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putInt(hoursKey, hours).commit();
    }

    public static void saveMinutes(Context context, int minutes) {
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putInt(minutesKey, minutes).commit();
    }

}
