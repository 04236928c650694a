/*
 * Formats and parses dates with fixed patterns and turns a timestamp into a relative Chinese
 * label. Two shared static SimpleDateFormat instances in the default locale serve the format and
 * parse helpers. friendlyTime builds on parseDateTime and formatDate. getDateFormat instead keeps
 * a formatter per thread, used only by IsToday. The string parse helpers print the exception and
 * return null on bad input, while IsToday passes it on to its caller.
 */
package com.torrenex.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期相关工具类
 */
public class DateUtils {

    /** yyyy-MM-dd */
    public static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /** yyyy-MM-dd HH:mm:ss */
    public static SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Empty for each thread until getDateFormat fills it.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    /**
     * 用"yyyy-MM-dd"格式转化时间
     */
    public static String formatDate(Date when) {
        return formatDate.format(when);
    }

    /**
     * 用"yyyy-MM-dd HH:mm:ss"格式转化时间
     */
    public static String formatDateTime(Date when) {

        return formatDateTime.format(when);

    }

    /**
     * 是否为当天
     */
    public static boolean isToday(Date when) {

        // The current year, month and day must be read before setTime reuses the same Calendar for
        // the given date.
        Calendar currentTime = Calendar.getInstance();
        int currentYear     = currentTime.get(Calendar.YEAR);
        int currentMonth    = currentTime.get(Calendar.MONTH);
        int currentDay      = currentTime.get(Calendar.DAY_OF_MONTH);

        currentTime.setTime(when);
        int whenYear        = currentTime.get(Calendar.YEAR);
        int whenMonth       = currentTime.get(Calendar.MONTH);
        int whendDay        = currentTime.get(Calendar.DAY_OF_MONTH);

        return ((currentYear == whenYear) && (currentMonth == whenMonth) && (currentDay == whendDay));
    }

    /**
     * 日期解析
     */
    public static String parseDate(long milliseconds) {

        // Builds a Calendar from the epoch milliseconds, then formats its Date as "yyyy-MM-dd".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);

        return formatDate(calendar.getTime());
    }

    /**
     * 日期和时间解析
     */
    public static String parseDateTime(long milliseconds) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);

        return formatDateTime(calendar.getTime());
    }

    /**
     * "yyyy-MM-dd" 格式解析时间
     */
    public static Date parseDate(String when) {

        // Stays null if parsing fails, so callers must check for null, as friendlyTime does.
        Date data = null;
        try {
            data = formatDate.parse(when);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * “yyyy-MM-dd HH:mm:ss” 格式解析时间
     */
    public static Date parseDateTime(String when) {

        Date data = null;
        try {
            data = formatDateTime.parse(when);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 将时间转换为友好显示
     * @param datetime   (格式: "yyyy-MM-dd HH:mm:ss")
     */
    public static String friendlyTime(String datetime) {

        // A string that does not match "yyyy-MM-dd HH:mm:ss" gives null and the label "Unknown".
        Date data = parseDateTime(datetime);
        if (data == null) {
            return "Unknown";
        }

        String displayTime;
        Calendar calendarCurrentTime = Calendar.getInstance();

        // Comparing the two formatted day strings decides whether the time falls on today's local
        // date.
        if (formatDate.format(calendarCurrentTime.getTime()).equals(formatDate.format(data))) {

            // Hours are truncated: now 15:30 and data 13:45 give 105 minutes, which is 1 hour,
            // shown as "1小时前"; under 60 minutes gives 0 and the minute branch.
            int dHours = (int) ((calendarCurrentTime.getTimeInMillis() - data.getTime()) / (60 * 60 * 1000));

            if (dHours == 0) {

                long dMinute = (calendarCurrentTime.getTimeInMillis() - data.getTime()) / (60 * 1000);
                // Math.max turns a gap of under one minute into "1分钟前" instead of "0分钟前".
                return Math.max(dMinute, 1) + "分钟前";
            } else {
                return dHours + "小时前";
            }

        } else {

            // Whole days come from integer division of local milliseconds (epoch plus the zone's
            // offset), so they count local days: in UTC+8, 07:00 today and 23:00 yesterday give 1.
            long dCurrentTime   = (data.getTime() + formatDate.getTimeZone().getOffset(data.getTime())) / (24 * 60 * 60 * 1000);
            long dWhenTime      = (calendarCurrentTime.getTimeInMillis() + formatDate.getTimeZone().getOffset(calendarCurrentTime.getTimeInMillis())) / (24 * 60 * 60 * 1000);

            // Later local days minus earlier local days: 1 gives "昨天", 2 gives "前天", 3 to 10 give
            // "N天前", and above 10 gives the plain date.
            int dDays = (int) (dWhenTime - dCurrentTime);

            if (0 == dDays) {

                int dHours = (int) ((calendarCurrentTime.getTimeInMillis() - data.getTime()) / (60 * 60 * 1000));

                if (dHours == 0) {
                    long dMinute = (calendarCurrentTime.getTimeInMillis() - data.getTime()) / (60 * 1000);
                    return Math.max(dMinute, 1) + "分钟前";
                } else {
                    return dHours + "小时前";
                }
            } else if (1 == dDays) {
                return "昨天";
            } else if (2 == dDays) {
                return "前天";
            } else if (2 < dDays && 10 >= dDays) {
                return dDays + "天前";
            } else if (10 < dDays) {
                return formatDate.format(data);
            }
        }
        // Reached only when dDays is negative, meaning datetime falls on a later local day than
        // now; the result is an empty string.
        return displayTime = "";
    }

    /**
     * 判断某天是否是当天
     * @throws ParseException
     */
    public static boolean IsToday(String date) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        // A date string that cannot be parsed throws ParseException to the caller instead of
        // returning null.
        Date date1 = getDateFormat().parse(date);
        cal.setTime(date1);

        // Only year and day of year are compared, so the time of day in the string does not
        // matter.
        if ( cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))){
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {

        // Each thread builds its own "yyyy-MM-dd" formatter in Locale.CHINA on first use and
        // reuses it later.
        if  (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }
}
