/*
 * Converts Gregorian dates to Chinese lunar dates from a per-year bit table and two boundary dates
 * that a subclass provides. solar2lunar checks the range, takes the day offset from the start
 * boundary's Julian day, subtracts whole lunar years and then whole months, leap month included,
 * and keeps the rest as the day. A LunarDate can then be walked forward with addOneDay, which
 * reads the same table. Each table entry belongs to the year getStart().lunarYear plus its index.
 */
package com.vivo.ai.ime.engine.implement.clientword.date;

import vivo.util.VLog;

public abstract class Lunar {
    public class LunarDate{
        public int mYear = 0;

        public int mMonth = 0;

        public int mDayOfMonth = 0;

        public int mMaxDayOfMonth = 0;

        public int mLeapMonth = 0;

        public boolean mIsLeapMonth = false;

        /**
         * Move day by one.
         */
        public void addOneDay() {
            if (mDayOfMonth < mMaxDayOfMonth) {
                mDayOfMonth++;
            }else {
                mDayOfMonth = 1;
                // After the last day of month N, the leap copy of N comes next when N is this
                // year's leap month; a leap month 12 is therefore used before the year rolls over.
                if (!mIsLeapMonth && (mLeapMonth == mMonth)) {
                    mIsLeapMonth = true;
                    mMaxDayOfMonth = getLeapDays(mYear);
                }else{
                    mIsLeapMonth = false;
                    if (12 == mMonth) {
                        mMonth = 1;
                        mYear++;
                        mLeapMonth = getLeapMonth(mYear);
                        mMaxDayOfMonth = getMonthDays(mYear, mMonth);
                    }else{
                        mMonth++;
                        mMaxDayOfMonth = getMonthDays(mYear, mMonth);
                    }
                }
            }

        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(" year:").append(mYear);
            sb.append(" month:").append(mMonth);
            sb.append(" day:").append(mDayOfMonth);
            sb.append(" maxDaysOfMonth:").append(mMaxDayOfMonth);
            sb.append(" leapMonth:").append(mLeapMonth);
            sb.append(" isLeapMonth:").append(mIsLeapMonth);
            return sb.toString();
        }
    }

    public abstract LunarInfoBoundary getStart();

    public abstract LunarInfoBoundary getEnd();

    public abstract long[] getLunarInfo();

    public boolean sonarOutOfRange(int year, int month, int day){
        // Packs the date as yyyymmdd, so 2024-03-05 becomes 20240305 and plain integer order
        // matches calendar order.
        int gregorianDateNumber = year * 10000 + month * 100 + day;
        if (gregorianDateNumber < getStart().gregorianDateNumber ||
                gregorianDateNumber > getEnd().gregorianDateNumber) {
            VLog.e("Lunar", "solar out of range! " + gregorianDateNumber);
            return true;
        }
        return false;
    }

    public final int getDaysOffset(int year, int month, int day) {
        // Zero means the start boundary's Gregorian date, which solar2lunar counts as day 1 of
        // month 1 of the start lunar year.
        return VivoTime.getJulianDay(year, month, day) - getStart().julianDay;
    }

    public int getLeapDays(int year) {
        if (getLeapMonth(year) != 0) {
            final long index = year - getStart().lunarYear;
            // Bit 0x10000 gives the leap month's length; it is read only when the low four bits
            // name a leap month.
            if ((getLunarInfo()[(int)index] & 0x10000) != 0) {
                return 30;
            } else {
                return 29;
            }
        } else {
            return 0;
        }
    }

    public int getLeapMonth(int year) {
        // The low four bits hold the leap month number, 0 meaning the year has none.
        return (int)(getLunarInfo()[year - getStart().lunarYear] & 0xf);
    }

    public int getMonthDays(int year, int month) {
        // one bit per month marks a 30-day month
        if ((getLunarInfo()[year - getStart().lunarYear] & (0x10000 >> month)) == 0) {
            return 29;
        } else {
            return 30;
        }
    }

    public int getYearDays(int year) {
        int sum = 12 * 29;
        // Visits the twelve month bits 0x8000 down to 0x10 and adds one day per 30-day month;
        // seven such months and a 29-day leap month give 348 + 7 + 29 = 384.
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((getLunarInfo()[year - getStart().lunarYear] & i) != 0) {
                sum++;
            }
        }
        return sum + getLeapDays(year);
    }

    public LunarDate solar2lunar(VivoTime vt) {
        // VivoTime months are 0-based Calendar months, so one is added.
        return solar2lunar(vt.getYear(), vt.getMonth() + 1, vt.getMonthDay());
    }

    public LunarDate solar2lunar(int year, int monthOfYear, int dayOfMonth) {
        if (sonarOutOfRange(year, monthOfYear, dayOfMonth)) {
            return null;
        }
        LunarDate ret = new LunarDate();
        int days = getDaysOffset(year, monthOfYear, dayOfMonth);
        for (ret.mYear = getStart().lunarYear; ret.mYear <= getEnd().lunarYear; ret.mYear++) {
            int yearDays = getYearDays(ret.mYear);
            if (days < yearDays) {
                break;
            }
            days -= yearDays;
        }

        ret.mLeapMonth = getLeapMonth(ret.mYear);
        for (ret.mMonth = 1, ret.mIsLeapMonth = false; ret.mMonth <= 12; ret.mMonth++) {
            // On reaching the month after the leap month, the loop steps back to count the leap
            // copy first, giving the order 4, leap 4, 5 for a leap month of 4; the next pass
            // resumes at 5.
            if ((ret.mLeapMonth > 0) && (ret.mMonth == (ret.mLeapMonth + 1)) && (!ret.mIsLeapMonth)) {
                ret.mMaxDayOfMonth = getLeapDays(ret.mYear);
                ret.mMonth = ret.mLeapMonth;
                ret.mIsLeapMonth = true;
            } else {
                ret.mMaxDayOfMonth = getMonthDays(ret.mYear, ret.mMonth);
                ret.mIsLeapMonth = false;
            }
            if (days < ret.mMaxDayOfMonth) {
                break;
            }
            days -= ret.mMaxDayOfMonth;
        }
        // The remaining days are 0-based, so an offset of 0 into the month is day 1.
        ret.mDayOfMonth = days + 1;

        return ret;
    }

}
