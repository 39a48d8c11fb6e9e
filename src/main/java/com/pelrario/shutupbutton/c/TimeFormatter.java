/*
 * Static text helpers for showing times and months: 24-hour times become 12-hour strings with an
 * optional am or pm suffix, and 0-based month numbers become three-letter names.
 */
package com.pelrario.shutupbutton.c;

public class TimeFormatter {

    /**
     * Converts a 24-hour time to 12-hour text; for example, 13 and 5 give 1:05 pm, 0 and 30 give
     * 12:30 am, and 12 and 0 give 12:00 pm.
     */
    public static String formatTime(int hourOfDay, int minute, boolean includeSuffix, boolean upper) {
        String strMin  = "";
        String strTime = null;
        String amSuffix = " am";
        String pmSuffix = " pm";

        // Without a suffix the result is the bare time, for example 1:05; upper switches the
        // suffix to AM or PM.
        if (includeSuffix) {
            if (upper) {
                amSuffix = " AM";
                pmSuffix = " PM";
            }
        } else {
            amSuffix = "";
            pmSuffix = "";
        }

        // Minutes are padded to two digits, but hours are not.
        if (minute < 10) {
            strMin = "0" + String.valueOf(minute);
        } else {
            strMin = String.valueOf(minute);
        }

        if (hourOfDay > 12) {
            strTime = String.valueOf(hourOfDay-12) + ":" +
                    strMin + pmSuffix;
        }

        if (hourOfDay == 12) {
            strTime = "12:" + strMin + pmSuffix;
        }

        // Hour 0 is midnight, so it is shown as 12 with the am suffix.
        if (hourOfDay < 12) {
            if (hourOfDay == 0) {
                strTime = "12:" + strMin + amSuffix;
            } else {
                strTime = String.valueOf(hourOfDay) + ":" +
                        strMin + amSuffix;
            }
        }

        return strTime;
    }

    /**
     * Hours 0 to 11 are am, and every other value is pm. The minute does not affect the result.
     */
    public static String getAmPmSuffix(int hourOfDay, int minute, boolean upper) {
        String suffix  = "";
        String amSuffix = " am";
        String pmSuffix = " pm";

        if (upper) {
            amSuffix = " AM";
            pmSuffix = " PM";
        }

        if (hourOfDay < 12) {
            suffix = amSuffix;
        } else {
            suffix = pmSuffix;
        }

        return suffix;
    }

    /**
     * Expects a 0-based month as Calendar.MONTH uses; 0 gives Jan, 11 gives Dec, and any other
     * value gives an empty string.
     */
    public static String getMonthName(int month) {
        String monthName = "";

        switch(month) {
            case 0: monthName = "Jan";
                break;
            case 1: monthName = "Feb";
                break;
            case 2: monthName = "Mar";
                break;
            case 3: monthName = "Apr";
                break;
            case 4: monthName = "May";
                break;
            case 5: monthName = "Jun";
                break;
            case 6: monthName = "Jul";
                break;
            case 7: monthName = "Aug";
                break;
            case 8: monthName = "Sep";
                break;
            case 9: monthName = "Oct";
                break;
            case 10: monthName = "Nov";
                break;
            case 11: monthName = "Dec";
                break;
        }

        return monthName;
    }
}
