/*
 * Builds short month-and-day strings, such as 3月5日, for dates relative to the current time.
 * Offsets counted from today go through getTargetDay, and the named weekdays of last week, this
 * week, next week and the week after go through getTargetDate. getTargetDate counts days from the
 * Monday of the current Monday-to-Sunday week, which the private getThisWeekMonday finds. Each
 * public method reads the clock and the default time zone again, so the results change at midnight
 * and nothing is cached.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String getTwoDaysAgo() {
        return getTargetDay(-2);
    }

    public static String getThreeDaysAgo() {
        return getTargetDay(-3);
    }

    public static String getDayAfterTomorrow() {
        return getTargetDay(2);
    }

    public static String getThreeDaysFromNow() {
        return getTargetDay(3);
    }

    /**
     * Gives the same result as getTargetDate(0): it formats the Monday of the week that contains
     * the current time.
     */
    public static String getThisWeekMonday() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        return formatDate(getThisWeekMonday(date));
    }

    public static String getThisWeekTuesday() {
        return getTargetDate(1);
    }

    public static String getThisWeekWednesday() {
        return getTargetDate(2);
    }

    public static String getThisWeekThursday() {
        return getTargetDate(3);
    }

    public static String getThisWeekFriday() {
        return getTargetDate(4);
    }

    public static String getThisWeekSaturday() {
        return getTargetDate(5);
    }

    public static String getThisWeekSunday() {
        return getTargetDate(6);
    }

    /**
     * Offsets past 6 run into the following weeks: 7 to 13 cover next week and 14 to 20 the week
     * after, all counted from this week's Monday.
     */
    public static String getNextWeekMonday() {
        return getTargetDate(7);
    }

    public static String getNextWeekTuesday() {
        return getTargetDate(8);
    }

    public static String getNextWeekWednesday() {
        return getTargetDate(9);
    }

    public static String getNextWeekThursday() {
        return getTargetDate(10);
    }

    public static String getNextWeekFriday() {
        return getTargetDate(11);
    }

    public static String getNextWeekSaturday() {
        return getTargetDate(12);
    }

    public static String getNextWeekSunday() {
        return getTargetDate(13);
    }

    public static String getNextNextWeekMonday() {
        return getTargetDate(14);
    }

    public static String getNextNextWeekTuesday() {
        return getTargetDate(15);
    }

    public static String getNextNextWeekWednesday() {
        return getTargetDate(16);
    }

    public static String getNextNextWeekThursday() {
        return getTargetDate(17);
    }

    public static String getNextNextWeekFriday() {
        return getTargetDate(18);
    }

    public static String getNextNextWeekSaturday() {
        return getTargetDate(19);
    }

    public static String getNextNextWeekSunday() {
        return getTargetDate(20);
    }

    /**
     * Negative offsets step back from this week's Monday, so -7 is last week's Monday and -1 is
     * last week's Sunday.
     */
    public static String getLastWeekMonday() {
        return getTargetDate(-7);
    }

    public static String getLastWeekTuesday() {
        return getTargetDate(-6);
    }

    public static String getLastWeekWednesday() {
        return getTargetDate(-5);
    }

    public static String getLastWeekThursday() {
        return getTargetDate(-4);
    }

    public static String getLastWeekFriday() {
        return getTargetDate(-3);
    }

    public static String getLastWeekSaturday() {
        return getTargetDate(-2);
    }

    public static String getLastWeekSunday() {
        return getTargetDate(-1);
    }


    private static String formatDate(Date date) {
        // The pattern has no year and no leading zeros, so 5 March prints as 3月5日. A new formatter
        // is built on each call, so no SimpleDateFormat instance is shared between calls.
        return new SimpleDateFormat("M月d日").format(date);
    }

    //本周第几天
    private static String getTargetDate(int day) {
        // The argument is a day offset from this week's Monday: 0 gives Monday, 6 gives Sunday and
        // 7 gives the next Monday.
        Calendar cal = Calendar.getInstance();
        cal.setTime(getThisWeekMonday(cal.getTime()));
        cal.add(Calendar.DATE, day);
        return formatDate(cal.getTime());
    }

    /**
     * Counts from today rather than from Monday: -2 gives the day before yesterday and 3 gives
     * three days ahead.
     */
    private static String getTargetDay(int day) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.add(Calendar.DATE, day);
        return formatDate(cal.getTime());
    }

    /**
     * 如果当前为周日，date设为上一天，避免误差
     */
    private static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK numbers Sunday 1 through Saturday 7, and the step below moves by 2 - dayWeek
        // days. On a Wednesday (4) that is -2 days, landing on Monday. A Sunday is first moved
        // back to Saturday (7), giving -5 and the Monday six days earlier. Without this step,
        // Sunday (1) would give +1 and jump to the following Monday, so Sunday would not count as
        // the last day of its week.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1);
        }
        // 以支持国际化，自定义每周的第一天，默认为周一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一周的第几天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // 回退到本周一
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - dayWeek);
        return cal.getTime();
    }

}
