/*
 * Checks TimeUtils' same-hour, same-day and same-year comparisons and its time and month
 * formatting under Robolectric. The at helper builds epoch milliseconds in the default time zone
 * from calendar fields. The formatting test flips the system 12/24-hour setting between calls to
 * show that getTimeString follows it.
 */
package com.vellaria.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * clear() zeroes seconds, milliseconds and every other field first, so two calls with the same
     * arguments give the same millis.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void sameHourNeedsSameDayAndSameDayNeedsSameYear() {
        long t = at(2024, Calendar.MARCH, 5, 10, 15);
        // 10:15 and 10:59 on one day share an hour, but 11:15 that day and 10:15 the next day do
        // not.
        assertTrue(TimeUtils.isSameHour(t, at(2024, Calendar.MARCH, 5, 10, 59)));
        assertFalse(TimeUtils.isSameHour(t, at(2024, Calendar.MARCH, 5, 11, 15)));
        assertFalse(TimeUtils.isSameHour(t, at(2024, Calendar.MARCH, 6, 10, 15)));
        assertTrue(TimeUtils.isSameDay(t, at(2024, Calendar.MARCH, 5, 23, 59)));
        // Day 65 of both years: only the year tells them apart.
        long lastYear = at(2023, Calendar.MARCH, 6, 10, 15);
        assertFalse(TimeUtils.isSameDay(t, lastYear));
        assertFalse(TimeUtils.isSameHour(t, lastYear));
        // Any date in 2024, down to 31 December at midnight, is the same year as t.
        assertTrue(TimeUtils.isSameYear(t, at(2024, Calendar.DECEMBER, 31, 0, 0)));
        assertFalse(TimeUtils.isSameYear(t, lastYear));
    }

    @Test
    public void formatsFollowThe12Or24HourSetting() {
        Application app = RuntimeEnvironment.getApplication();
        long t = at(2024, Calendar.MARCH, 5, 15, 7);
        // With no setting stored the result is 24-hour. Storing "12" gives 03:07, with a leading
        // zero and no AM/PM marker, and "24" switches back.
        assertEquals("15:07", TimeUtils.getTimeString(app, t));
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals("03:07", TimeUtils.getTimeString(app, t));
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("15:07", TimeUtils.getTimeString(app, t));

        // A full date-and-time text yields its hour and minute; a time alone yields an empty
        // string.
        assertEquals("15:07", TimeUtils.getTextToTimeSting("2024-03-05 15:07"));
        assertEquals("", TimeUtils.getTextToTimeSting("15:07"));
        // March formats as "Mar" under the test's default locale.
        assertEquals("Mar", TimeUtils.getMonthString(t));
    }
}
