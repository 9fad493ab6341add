/*
 * An immutable record of one end of a lunar table's range. It pairs a lunar date with its
 * Gregorian date and that date's Julian day number. Lunar reads lunarYear, julianDay and
 * gregorianDateNumber from it to index the table, compute day offsets and range-check input.
 */
package com.vivo.ai.ime.engine.clientword.quickinput.date;

public class LunarInfoBoundary {
    //农历起始与结束年月日
    final int lunarYear;
    final int lunarMonth;
    final int lunarDay;
    final int lunarDateNumber;

    //该农历年正月初一的公历对应的年月日
    final int gregorianYear;
    final int gregorianMonth;
    final int gregorianDay;
    /**
     * Lunar.sonarOutOfRange compares this against year*10000 + month*100 + day, so it must use
     * that same packing.
     */
    final int gregorianDateNumber;

    //该公历日期对应的儒略日数
    final int julianDay;

    public LunarInfoBoundary(int lunarYear, int lunarMonth, int lunarDay, int lunarDateNumber,
                             int gregorianYear, int gregorianMonth, int gregorianDay, int gregorianDateNumber,
                             int julianDay) {
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarDateNumber = lunarDateNumber;
        this.gregorianYear = gregorianYear;
        this.gregorianMonth = gregorianMonth;
        this.gregorianDay = gregorianDay;
        this.gregorianDateNumber = gregorianDateNumber;
        this.julianDay = julianDay;
    }
}
