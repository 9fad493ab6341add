/*
 * Produces month-day strings such as "3月5日" for dates relative to now. Day-relative helpers shift
 * today by a count of days through getTargetDay. Week-relative helpers start from the current
 * week's Monday through getTargetDate, so one offset picks weekday and week together: 0 to 6 is
 * this week Monday to Sunday, 7 to 13 next week, 14 to 20 the week after, and -7 to -1 last week.
 * Every call reads the current clock, so two calls near midnight can disagree.
 */
package com.vivo.ai.ime.engine.implement.clientword.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public DateUtils() {
    }

    public static String formatDate(Date date) {
        // Pattern M月d日 has no zero padding, so 5 March becomes 3月5日; a new formatter per call
        // means no SimpleDateFormat instance is shared between calls.
        SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
        return formatter.format(date);
    }

    /**
     * Date that lies the given number of days from today.
     */
    public static String getTargetDay(int day) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setFirstDayOfWeek(Calendar.MONDAY);
        // Calendar.add rolls over month and year, so -2 on 1 March of a common year gives 2月27日.
        targetCal.add(Calendar.DATE, day);
        return formatDate(targetCal.getTime());
    }

    /**
     * Date that lies the given number of days from this week's Monday.
     */
    public static String getTargetDate(int day) {
        Calendar targetCal = Calendar.getInstance();
        // Week-relative offsets are counted from Monday of the current week; the time of day is
        // kept and only the date moves.
        targetCal.setTime(getThisWeekMonday(targetCal.getTime()));
        targetCal.add(Calendar.DATE, day);
        return formatDate(targetCal.getTime());
    }

    public static String getDayAfterTomorrow() {
        return getTargetDay(2);
    }

    public static String getTwoDaysAgo() {
        return getTargetDay(-2);
    }

    public static String getThreeDaysFromNow() {
        return getTargetDay(3);
    }

    public static String getLastWeekMonday() {
        return getTargetDate(-7);
    }

    public static String getLastWeekSaturday() {
        return getTargetDate(-2);
    }

    public static String getThreeDaysAgo() {
        return getTargetDay(-3);
    }

    public static String getNextNextWeekFriday() {
        return getTargetDate(18);
    }

    public static String getNextNextWeekMonday() {
        return getTargetDate(14);
    }

    public static String getNextNextWeekThursday() {
        return getTargetDate(17);
    }

    public static String getNextNextWeekTuesday() {
        return getTargetDate(15);
    }

    public static String getNextNextWeekWednesday() {
        return getTargetDate(16);
    }

    public static String getNextWeekMonday() {
        return getTargetDate(7);
    }

    public static String getLastWeekFriday() {
        return getTargetDate(-3);
    }

    public static String getThisWeekFriday() {
        return getTargetDate(4);
    }

    public static String getNextWeekFriday() {
        return getTargetDate(11);
    }

    public static String getLastWeekThursday() {
        return getTargetDate(-4);
    }

    public static String getThisWeekThursday() {
        return getTargetDate(3);
    }

    public static String getNextWeekThursday() {
        return getTargetDate(10);
    }

    public static String getLastWeekTuesday() {
        return getTargetDate(-6);
    }

    public static String getThisWeekTuesday() {
        return getTargetDate(1);
    }

    public static String getNextWeekTuesday() {
        return getTargetDate(8);
    }

    public static String getLastWeekWednesday() {
        return getTargetDate(-5);
    }

    public static String getThisWeekWednesday() {
        return getTargetDate(2);
    }

    public static String getNextWeekWednesday() {
        return getTargetDate(9);
    }

    public static String getThisWeekMonday() {
        return formatDate(getThisWeekMonday(Calendar.getInstance().getTime()));
    }

    public static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Sunday counts as the last day of the week
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            // Stepping back to Saturday keeps Sunday in the week that ends with it; without this,
            // Sunday (DAY_OF_WEEK 1) would move by MONDAY (2) minus 1 and land on the following
            // Monday.
            cal.add(Calendar.DATE, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        // Adds MONDAY minus the weekday, which is zero or negative after the Sunday shift:
        // Wednesday (4) moves by 2 - 4 = -2, and a Sunday, first shifted to Saturday (7), moves by
        // 2 - 7 = -5, ending six days before it.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day_of_week);
        return cal.getTime();
    }

    public static String getNextNextWeekSaturday() {
        return getTargetDate(19);
    }

    public static String getNextWeekSaturday() {
        return getTargetDate(12);
    }

    public static String getThisWeekSaturday() {
        return getTargetDate(5);
    }

    public static String getNextNextWeekSunday() {
        return getTargetDate(20);
    }

    public static String getNextWeekSunday() {
        return getTargetDate(13);
    }

    public static String getThisWeekSunday() {
        return getTargetDate(6);
    }

    public static String getLastWeekSunday() {
        return getTargetDate(-1);
    }
}
