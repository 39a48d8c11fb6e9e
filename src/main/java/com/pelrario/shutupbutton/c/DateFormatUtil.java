/*
 * Builds a fresh SimpleDateFormat on each call, in the device locale but fixed to UTC, so
 * formatted times do not shift with the device zone.
 */
package com.pelrario.shutupbutton.c;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {

    private static SimpleDateFormat createFormat(String format, Locale locale) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, locale);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter;
    }
    public static SimpleDateFormat getUtcFormat(String format) {
        return createFormat(format, Locale.getDefault());
    }
}
