/*
 * Converts Gregorian dates to Chinese lunar dates. It uses a per-year table of packed bit fields
 * and start and end boundaries, all supplied by subclasses. solar2lunar range-checks the date,
 * turns it into a day count from the start boundary through Julian day numbers, and then walks
 * whole lunar years and then months, leap month included, subtracting their lengths until the
 * count fits. Every decoding accessor indexes the table by lunarYear minus the start year, so each
 * one holds only for years inside the table. The returned LunarDate can then be moved forward one
 * day at a time.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

import vivo.util.VLog;

public abstract class Lunar {

    public abstract LunarInfoBoundary getStart();

    public abstract LunarInfoBoundary getEnd();

    /**
     * Each entry packs one lunar year. Bits 0-3 hold the leap month number (0 for none), bit 16
     * holds the leap month length, and bits 15 down to 4 hold the lengths of months 1 to 12, where
     * a set bit means 30 days.
     */
    public abstract long[] getLunarInfo();

    /**
     * 计算它与农历起始日正好相隔多少天。
     */
    private int getDaysOffset(int gregorianYear, int gregorianMonth, int gregorianDay) {
        // Zero means the start boundary's own Gregorian date. Earlier dates would give negative
        // values, which solar2lunar rules out by range-checking first.
        return VivoTime.getJulianDay(gregorianYear, gregorianMonth, gregorianDay) -
                this.getStart().julianDay;
    }

    public int getLeapDays(int lunarYear) {
        if (getLeapMonth(lunarYear) != 0) {
            return (getLunarInfo()[lunarYear - this.getStart().lunarYear] & 65536) != 0 ? 30 : 29;
        }
        return 0;
    }

    public int getLeapMonth(int lunarYear) {
        return (int) (getLunarInfo()[lunarYear - this.getStart().lunarYear] & 15);
    }

    public int getMonthDays(int lunarYear, int lunarMonth) {
        // Month m tests bit 65536 >> m, so month 1 uses 32768 and month 12 uses 16.
        return (getLunarInfo()[lunarYear - this.getStart().lunarYear] & (65536 >> lunarMonth)) == 0 ? 29 : 30;
    }

    public int getYearDays(int lunarYear) {
        //348代表12个月都是小月
        int daySum = 12 * 29;
        // The mask runs 32768, 16384 and so on down to 16, twelve steps in all, and adds one day
        // for each 30-day month. Example: seven long months plus a 29-day leap month give 348 + 7
        // + 29 = 384.
        for (int i = 32768; i > 8; i >>= 1) {
            if ((getLunarInfo()[lunarYear - this.getStart().lunarYear] & i) != 0) {
                daySum++;
            }
        }
        return daySum + getLeapDays(lunarYear);
    }

    public LunarDate solar2lunar(VivoTime vivoTime) {
        // Calendar months are 0-based, so one is added to get the 1-12 month the overload below
        // expects.
        return solar2lunar(vivoTime.getYear(), vivoTime.getMonth() + 1, vivoTime.getMonthDay());
    }

    public boolean sonarOutOfRange(int year, int month, int day) {
        // Packs the date as yyyymmdd, so 2024-03-05 becomes 20240305 and plain integer comparison
        // orders dates correctly. Both boundaries are inclusive.
        int dateNumber = year * 10000 + month * 100 + day;
        if (dateNumber < this.getStart().gregorianDateNumber || dateNumber > this.getEnd().gregorianDateNumber) {
            VLog.e("Lunar", "solar out of range! " + dateNumber);
            return true;
        } else {
            return false;
        }
    }

    public LunarDate solar2lunar(int gregorianYear, int gregorianMonth, int gregorianDay) {
        if (sonarOutOfRange(gregorianYear, gregorianMonth, gregorianDay)) {
            // Callers must handle null for any date outside the table's range.
            return null;
        }
        LunarDate lunarDate = new LunarDate();
        // 年份查找
        int daysOffset = getDaysOffset(gregorianYear, gregorianMonth, gregorianDay);

        lunarDate.mYear = this.getStart().lunarYear;
        // Whole lunar years are subtracted until the remaining offset is shorter than the current
        // year, which leaves a 0-based day within that year.
        while (lunarDate.mYear <= this.getEnd().lunarYear) {
            int daysOfYear = getYearDays(lunarDate.mYear);
            if (daysOffset < daysOfYear) {
                break;
            }
            daysOffset -= daysOfYear;
            lunarDate.mYear++;
        }

        // 月份查找
        lunarDate.mLeapMonth = getLeapMonth(lunarDate.mYear);
        lunarDate.mMonth = 1;
        lunarDate.mIsLeapMonth = false;
        while (lunarDate.mMonth <= 12) {
            int daysOfMonth;
            // The first time the counter reaches the month after the leap month, it is rewound to
            // the leap month and the leap length is used. The following mMonth++ returns it to
            // leapMonth + 1 with mIsLeapMonth now true, so the else branch handles the ordinary
            // month. With leap month 4 the order is 1, 2, 3, 4, leap 4, 5, and so on.
            if (0 < lunarDate.mLeapMonth && lunarDate.mMonth == (lunarDate.mLeapMonth + 1) && !lunarDate
                    .mIsLeapMonth) {
                lunarDate.mMonth--;
                lunarDate.mIsLeapMonth = true;
                daysOfMonth = getLeapDays(lunarDate.mYear);
                lunarDate.mMaxDayOfMonth = daysOfMonth;
                lunarDate.mMonth = lunarDate.mLeapMonth;
            } else {
                daysOfMonth = getMonthDays(lunarDate.mYear, lunarDate.mMonth);
                lunarDate.mMaxDayOfMonth = daysOfMonth;
                lunarDate.mIsLeapMonth = false;
            }
            if (daysOffset < daysOfMonth) {
                break;
            }
            daysOffset -= daysOfMonth;
            lunarDate.mMonth++;
        }

        // 天数查找
        lunarDate.mDayOfMonth = daysOffset + 1;
        // The leftover offset is 0-based, so one is added to it: an offset of 0 after the month
        // walk gives day 1.
        return lunarDate;
    }

    /**
     * This is a non-static inner class, so its methods read the enclosing object's table. Its
     * public fields must stay consistent with one another, as solar2lunar leaves them.
     */
    public class LunarDate {
        public int mYear = 0;
        public int mMonth = 0;
        public int mDayOfMonth = 0;

        public int mMaxDayOfMonth = 0;
        public int mLeapMonth = 0;
        public boolean mIsLeapMonth = false;

        /**
         * At the end of a month the day resets to 1. If the month just finished has a leap twin
         * that has not been visited yet, the date moves into that leap month. Otherwise the month
         * advances, wrapping from 12 to month 1 of the next year and reloading that year's leap
         * month.
         */
        public void addOneDay() {
            if (mDayOfMonth < mMaxDayOfMonth) {
                mDayOfMonth++;
            } else {
                mDayOfMonth = 1;
                if (!mIsLeapMonth && mLeapMonth == mMonth) {
                    mIsLeapMonth = true;
                    mMaxDayOfMonth = getLeapDays(mYear);
                } else {
                    mIsLeapMonth = false;
                    if (12 == mMonth) {
                        mMonth = 1;
                        mLeapMonth = getLeapMonth(++mYear);
                    } else {
                        mMonth++;
                    }
                    mMaxDayOfMonth = getMonthDays(mYear, mMonth);
                }
            }
        }

        @Override
        public String toString() {
            return " year:" + mYear + " month:" + mMonth + " day:" + mDayOfMonth + " maxDaysOfMonth:" + mMaxDayOfMonth + " leapMonth:" + mLeapMonth + " isLeapMonth:" + mIsLeapMonth;
        }
    }
}
