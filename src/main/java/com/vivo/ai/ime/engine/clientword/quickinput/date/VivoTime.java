/*
 * Wraps a GregorianCalendar tied to one time zone, with field getters and setters and a static
 * conversion from Gregorian dates to Julian day numbers that Lunar uses for day offsets. Months
 * follow Calendar's 0-based numbering everywhere, which Lunar.solar2lunar(VivoTime) relies on.
 * Times read back are truncated to whole seconds.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class VivoTime{

    public static final String UTC_TIMEZONE = TimeZone.getTimeZone("UTC").getID();

    private static final int[] monthArray_commonYear = new int[]{
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static final int[] monthArray_leapYear = new int[]{
            31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    //日历对象，本质为long类型时间戳
    private GregorianCalendar mCal;

    /**
     * The zone ID is captured at construction and is not updated by any later call.
     */
    public String mTimezone;

    public VivoTime(String timezone) {
        // An unknown ID makes TimeZone.getTimeZone return GMT, so a bad string does not throw
        // here.
        this(TimeZone.getTimeZone(timezone), null);
    }

    public VivoTime() {
        this(TimeZone.getDefault().getID());
    }

    public VivoTime(TimeZone tz, Locale locale) {
        mTimezone = tz.getID();
        if (locale == null) {
            mCal = new GregorianCalendar(tz);
        } else {
            mCal = new GregorianCalendar(tz, locale);
        }
    }

    /**
     * @return: 公历日期对应的儒略日数，例如 1970.1.1 对应 julianDay=2440588
     */
    public static int getJulianDay(int year, int month, int day) {
        // a is 1 for January and February and 0 otherwise, so the count treats each year as
        // starting in March and the leap day falls at its end. For 1970-01-01 this gives a = 1, y
        // = 6769 and m = 10.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        // All divisions are integer divisions, and y/4 - y/100 + y/400 adds the Gregorian leap
        // days.
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public void add(int field, int value) {
        mCal.add(field, value);
    }

    public int getMonth() {
        return mCal.get(Calendar.MONTH);
    }

    public int getMonthDay() {
        return mCal.get(Calendar.DAY_OF_MONTH);
    }

    public void setMonthDay(int value) {
        mCal.set(Calendar.DAY_OF_MONTH, value);
    }

    /**
     * Integer division drops the milliseconds, so 1234567 becomes 1234000.
     */
    public long getTimeInMillis() {
        // 过滤毫秒级
        return mCal.getTimeInMillis() / 1000 * 1000;
    }

    public TimeZone getTimeZone() {
        return mCal.getTimeZone();
    }

    //获取星期
    public int getWeekDay() {
        return mCal.get(Calendar.DAY_OF_WEEK);
    }

    public int getYear() {
        int year;

        // Years in the BC era are reported as 0 rather than as a BC year count.
        if (mCal.get(Calendar.ERA) == GregorianCalendar.BC) {
            year = 0;
        } else {
            year = mCal.get(Calendar.YEAR);
        }
        return year;
    }

    public long normalize(boolean ignoreDst) {
        return getTimeInMillis();
    }

    public void set(long timeInMillis) {
        // A value of -1 is treated as a sentinel and leaves the calendar unchanged.
        if (timeInMillis == -1) {
            return;
        }
        mCal.setTimeInMillis(timeInMillis);
    }

    /**
     * The arguments run day, month, year, the reverse of Calendar.set, and the month must be 0-11.
     */
    public void set(int day, int month, int year) {
        //注意在这里调用的是mCal.set。Calendar限制月份范围为为0-11
        mCal.set(year, month, day);
    }

    public void setMonth(int value) {
        // 如果设置的月份比较大，容易在处理正确年份的时候出现错误的月份天数最大为31
        // 这样后期就会出现月在31时候，日比较大时出现问题日期跳转成别的月份情况
        final int[] monthArray;
        // The leap-year check uses the calendar's current year, so call setYear before setMonth
        // when both change.
        if (mCal.isLeapYear(getYear())) {
            monthArray = monthArray_leapYear;
        } else {
            monthArray = monthArray_commonYear;
        }
        // Values outside 0-11 skip the clamp and are passed straight to Calendar.
        if (value >= 0 && value <= 11) {
            int currentMonthMaxDay = monthArray[value];
            int currentDay = getMonthDay();
            // Example: on 31 January in a common year, setMonth(1) first lowers the day to 28, so
            // the result is 28 February instead of the calendar rolling forward into March.
            if (currentDay > currentMonthMaxDay) {
                setMonthDay(currentMonthMaxDay);
            }
        }
        mCal.set(Calendar.MONTH, value);
    }

    /* 设置年份 */
    public void setYear(int value) {
        mCal.set(Calendar.YEAR, value);
    }

    @Override
    public String toString() {
        return getTimeZone().getID() + "," + getTimeInMillis() + "," + getYear() + "-" + (getMonth() + 1) + "-"
                + getMonthDay();
    }
}
