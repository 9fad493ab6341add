package com.vivo.ai.ime.engine.clientword.quickinput.date;

import android.content.Context;
import android.util.MonthDisplayHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The Chinese lunar calendar for the lunar years 2020 to 2035, and the dates of the holidays that
 * the quick-input words offer. Each year's entry packs, as Lunar reads it, the leap month (bits
 * 0-3), the big (30-day) months 1-12 (bits 15 down to 4) and a big leap month (bit 16).
 */
public class ChineseLunar extends Lunar {

    private static final long[] LUNAR_INFO = {
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0,
    };

    /** Lunar 2020-01-01 fell on 2020-01-25. */
    private static final LunarInfoBoundary START = new LunarInfoBoundary(2020, 1, 1, 20200101,
            2020, 1, 25, 20200125, VivoTime.getJulianDay(2020, 1, 25));

    /** The last day of lunar 2035 is 2036-01-27, the day before the next spring festival. */
    private static final LunarInfoBoundary END = new LunarInfoBoundary(2035, 12, 30, 20351230,
            2036, 1, 27, 20360127, VivoTime.getJulianDay(2036, 1, 27));

    private static final String[] DAY_NAMES = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十",
    };

    public ChineseLunar(Context context) {
    }

    @Override
    public LunarInfoBoundary getStart() {
        return START;
    }

    @Override
    public LunarInfoBoundary getEnd() {
        return END;
    }

    @Override
    public long[] getLunarInfo() {
        return LUNAR_INFO;
    }

    public int getDefaultWeekStart() {
        return LocaleUtils.getDefaultWeekStart();
    }

    /**
     * Fills days with the lunar day names of the helper's month, in its week grid, and returns the
     * dates ("M月d日") of that year's holidays whose names the pattern matches (Qingming under
     * "清明").
     */
    public Map<String, String> getMonthLunarDays(MonthDisplayHelper helper, String[][] days, Pattern pattern) {
        int year = helper.getYear();
        int month = helper.getMonth() + 1;
        Map<String, String> holidays = new HashMap<>();
        if (sonarOutOfRange(year, 1, 1) || sonarOutOfRange(year, 12, 31)) {
            return holidays;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, Calendar.JANUARY, 1);
        LunarDate lunar = solar2lunar(year, 1, 1);
        String lastDay = null;
        while (day.get(Calendar.YEAR) == year) {
            int m = day.get(Calendar.MONTH) + 1;
            int d = day.get(Calendar.DAY_OF_MONTH);
            String date = m + "月" + d + "日";
            if (m == month) {
                int row = helper.getRowOf(d);
                int column = helper.getColumnOf(d);
                if (row < days.length && column < days[row].length) {
                    days[row][column] = DAY_NAMES[lunar.mDayOfMonth - 1];
                }
            }
            if (!lunar.mIsLeapMonth) {
                String name = lunarHoliday(lunar.mMonth, lunar.mDayOfMonth);
                if (name != null) {
                    holidays.put(name, date);
                }
                if (lunar.mMonth == 1 && lunar.mDayOfMonth == 1 && lastDay != null) {
                    holidays.put("除夕", lastDay);
                }
            }
            String solar = solarHoliday(year, m, d, day.get(Calendar.DAY_OF_WEEK));
            if (solar != null) {
                holidays.put(solar, date);
            }
            lastDay = date;
            day.add(Calendar.DAY_OF_MONTH, 1);
            lunar.addOneDay();
        }
        holidays.keySet().removeIf(name -> !pattern.matcher(name).matches() && !"清明".equals(name));
        return holidays;
    }

    private static String lunarHoliday(int month, int day) {
        if (month == 1 && day == 1) return "春节";
        if (month == 1 && day == 15) return "元宵节";
        if (month == 5 && day == 5) return "端午节";
        if (month == 7 && day == 15) return "中元节";
        if (month == 8 && day == 15) return "中秋节";
        if (month == 9 && day == 9) return "重阳节";
        return null;
    }

    private static String solarHoliday(int year, int month, int day, int weekDay) {
        if (month == 2 && day == 14) return "情人节";
        if (month == 3 && day == 12) return "植树节";
        if (month == 4 && day == 1) return "愚人节";
        // Qingming falls on April 4 in the first two years of every four here, else on April 5.
        if (month == 4 && day == (year % 4 <= 1 ? 4 : 5)) return "清明";
        if (month == 5 && weekDay == Calendar.SUNDAY && (day - 1) / 7 == 1) return "母亲节";
        if (month == 6 && weekDay == Calendar.SUNDAY && (day - 1) / 7 == 2) return "父亲节";
        if (month == 9 && day == 10) return "教师节";
        if (month == 12 && day == 25) return "圣诞节";
        return null;
    }
}
