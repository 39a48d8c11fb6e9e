/*
 * Checks TimeFormatter's 24-to-12-hour conversion: hour 0 reads 12 am, hour 12 reads 12 PM and
 * hour 13 reads 1. In formatTime the third flag adds the suffix and the fourth makes it upper
 * case. getAmPmSuffix takes the upper-case flag third and returns the suffix with a leading space.
 * Months are zero-based, so 11 is Dec, and 12 is out of range and gives an empty string.
 */
package com.pelrario.shutupbutton.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void twentyFourHourTimesReadAsTwelveHourTimes() {
        assertEquals("12:05 am", TimeFormatter.formatTime(0, 5, true, false));
        assertEquals("12:30 PM", TimeFormatter.formatTime(12, 30, true, true));
        assertEquals("1:07", TimeFormatter.formatTime(13, 7, false, true));
        assertEquals(" AM", TimeFormatter.getAmPmSuffix(11, 59, true));
        assertEquals(" pm", TimeFormatter.getAmPmSuffix(12, 0, false));
        assertEquals("Dec", TimeFormatter.getMonthName(11));
        assertEquals("", TimeFormatter.getMonthName(12));
    }
}
