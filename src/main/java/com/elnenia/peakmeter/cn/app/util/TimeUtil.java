/*
 * Formats timestamps and gives day bounds in local time. A day's end is the first millisecond of
 * the next day, so callers take one off it for the last millisecond of the day.
 */
package com.elnenia.peakmeter.cn.app.util;

import com.elnenia.peakmeter.cn.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    public static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, AppConstants.LOCALE).format(new Date(timeMillis));
    }

    /**
     * @param month 月份，0为一月，与CalendarView一致
     */
    public static long dayStart(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public static long dayEnd(int year, int month, int day) {
        return dayStart(year, month, day + 1);
    }

    public static long todayStart() {
        Calendar now = Calendar.getInstance();
        return dayStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    public static long todayEnd() {
        Calendar now = Calendar.getInstance();
        return dayEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }
}
