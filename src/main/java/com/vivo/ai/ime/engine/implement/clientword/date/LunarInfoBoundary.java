/*
 * Immutable record of one calendar boundary, given both as a lunar date and as a Gregorian date,
 * plus its Julian day number; Lunar reads lunarYear, gregorianDateNumber and julianDay from its
 * start and end instances.
 */
package com.vivo.ai.ime.engine.implement.clientword.date;

/**
 * [基础常量]
 */
public class LunarInfoBoundary {
    public final int lunarYear;
    public final int lunarMonth;
    public final int lunarDay;
    public final int lunarDateNumber;
    public final int gregorianYear;
    public final int gregorianMonth;
    public final int gregorianDay;
    /**
     * Compared in yyyymmdd form against the packed input date by Lunar.sonarOutOfRange.
     */
    public final int gregorianDateNumber;
    public final int julianDay;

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
