/*
 * Formats timestamps and compares them by calendar fields, using the default time zone and locale.
 * Every method shares one static Calendar and static formatters, so each method sets the
 * calendar's time just before it reads a field.
 */
package com.vellaria.cleaner.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static SimpleDateFormat sHourFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static SimpleDateFormat sHourFormat12 = new SimpleDateFormat("hh:mm", Locale.getDefault());

    private static SimpleDateFormat sYearFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    
    private static SimpleDateFormat sDayFormat = new SimpleDateFormat("M/dd", Locale.getDefault());

    private static Calendar calendar = Calendar.getInstance();

    public static boolean isSameHour(long time1, long time2) {
        // Both hours are read before isSameDay runs, because that call moves the shared calendar
        // to other times.
        calendar.setTimeInMillis(time1);
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(time2);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);

        return isSameDay(time1, time2) && hour1 == hour2;
    }

    public static boolean isSameDay(long time1, long time2) {
        calendar.setTimeInMillis(time1);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(time2);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        // Day of year alone repeats every year, so the year must also match.
        return isSameYear(time1, time2) && day1 == day2;
    }

    public static boolean isSameYear(long time1, long time2) {
        calendar.setTimeInMillis(time1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time2);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }

    public static String getTimeString(Context context, long time) {
        // Reads the system 12/24-hour setting; any value other than "12", including a missing one,
        // selects the 24-hour format.
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        if ("12".equals(strTimeFormat)) {
            // If 12-hour formatting throws, the exception is swallowed and the 24-hour format
            // below is used instead.
            try {
                sHourFormat12.setTimeZone(TimeZone.getDefault());
                return sHourFormat12.format(time);
            } catch (Exception e) {
            }
        }
        sHourFormat24.setTimeZone(TimeZone.getDefault());
        return sHourFormat24.format(time);
    }

    public static String getTextToTimeSting(String text) {
        String dateStr = "";
        try {
            // Parses text in the year-month-day hour:minute pattern and keeps only hour and
            // minute; text that cannot be parsed yields an empty string.
            dateStr = sHourFormat24.format(sYearFormat.parse(text));
        } catch (ParseException e) {
        }
        return dateStr;
    }

    public static String getMonthString(long time) {
        calendar.setTimeInMillis(time);
        // Returns the abbreviated month name for the default locale.
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }
}
