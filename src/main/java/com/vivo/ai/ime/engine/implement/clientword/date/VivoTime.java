/*
 * Wraps a GregorianCalendar with a time zone and exposes 0-based months, milliseconds truncated to
 * whole seconds and a static Julian day formula; Lunar uses getJulianDay and reads year, month and
 * day from instances.
 */
package com.vivo.ai.ime.engine.implement.clientword.date;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class VivoTime
{

    public String mTimezone;
    public GregorianCalendar mCal;

    public VivoTime(TimeZone timezone, Locale locale)
    {
        mTimezone = timezone.getID();
        if (locale == null)
        {
            mCal = new GregorianCalendar(timezone);
        }
        else
        {
            mCal = new GregorianCalendar(timezone, locale);
        }
    }

    public VivoTime()
    {
        // Passes the default zone's ID through the String constructor, which resolves it again
        // with TimeZone.getTimeZone and uses no locale.
        this(TimeZone.getDefault().getID());
    }

    public VivoTime(String timezoneString)
    {
        this(TimeZone.getTimeZone(timezoneString), null);
    }

    public void add(int field, int amount)
    {
        mCal.add(field, amount);
    }

    public long normalize(boolean ignoreDst)
    {
        return getTimeInMillis();
    }

    public int getMonth()
    {
        return mCal.get(Calendar.MONTH);
    }

    public int getMonthDay()
    {
        return mCal.get(Calendar.DAY_OF_MONTH);
    }

    public void set(long millis)
    {
        // A value of -1 leaves the current time unchanged.
        if (millis == -1)
        {
            return;
        }
        mCal.setTimeInMillis(millis);
    }

    public long getTimeInMillis()
    {
        // Drops the sub-second part: 1234567 ms gives 1234000.
        return (mCal.getTimeInMillis() / 1000) * 1000;
    }

    public TimeZone getTimeZone()
    {
        return mCal.getTimeZone();
    }

    public int getWeekDay()
    {
        return mCal.get(Calendar.DAY_OF_WEEK);
    }

    public int getYear()
    {
        // Any BC date reports year 0.
        if (mCal.get(Calendar.ERA) == GregorianCalendar.BC)
        {
            return 0;
        }
        else
        {
            return mCal.get(Calendar.YEAR);
        }
    }

    /**
     * Argument order is day, month, year, and month is the 0-based Calendar month.
     */
    public void set(int monthDay, int month, int year)
    {
        mCal.set(year, month, monthDay);
    }

    public static final String UTC_TIMEZONE = TimeZone.getTimeZone("UTC").getID();

    /**
     * Julian day number of a Gregorian date (month is 1-based).
     */
    public static int getJulianDay(int year, int month, int day)
    {
        // a is 1 for January and February, so the count runs from March and the leap day ends each
        // year; for 2000-01-01, a = 1, y = 6799, m = 10, giving 1 + 306 + 2481635 + 1699 - 67 + 16
        // - 32045 = 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    @Override
    public String toString()
    {
        return getTimeZone().getID() + "," + getTimeInMillis() + "," + getYear() + "-"
                + (getMonth() + 1) + "-" + getMonthDay();
    }

    public static final int[] monthArray_commonYear =
    { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    public static final int[] monthArray_leapYear =
    { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    

    public void setMonth(int month)
    {
        int[] mDaysPerMonth;
        // The day is clamped before the month changes so the lenient calendar does not roll over:
        // 31 January with setMonth(1) in a common year becomes 28 February, not early March. Leap
        // status comes from the current year, and months outside 0 to 11 skip the clamp.
        if (mCal.isLeapYear(getYear()))
        {
            mDaysPerMonth = monthArray_leapYear;
        }
        else
        {
            mDaysPerMonth = monthArray_commonYear;
        }
        if ((month >= 0) && (month < mDaysPerMonth.length))
        {
            int days = getMonthDay();
            if (days > mDaysPerMonth[month])
            {
                setMonthDay(mDaysPerMonth[month]);
            }
        }
        mCal.set(Calendar.MONTH, month);
    }

    public void setMonthDay(int day)
    {
        mCal.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setYear(int year)
    {
        mCal.set(Calendar.YEAR, year);
    }
}
