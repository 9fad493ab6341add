/*
 * Checks the quick-input date words. The ChineseLunar holiday table must place lunar and solar
 * holidays on the right day across several years. Holiday must put a holiday's date right after
 * the first candidate when its name is typed. ClientWordManager must add next-week dates after a
 * typed weekday phrase. Dates come back as month-day strings such as 2月10日.
 */
package com.vivo.ai.ime.engine.clientword.quickinput

import android.util.MonthDisplayHelper
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.engine.clientword.quickinput.date.ChineseLunar
import com.vivo.ai.ime.engine.clientword.quickinput.date.DateUtils
import com.vivo.ai.ime.engine.clientword.quickinput.holiday.Holiday
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.regex.Pattern

@RunWith(RobolectricTestRunner::class)
class HolidayWordTest {
    /**
     * Passed as the name filter and matches every string, so the lookup keeps every holiday name.
     */
    private val all = Pattern.compile(".*")

    /**
     * Builds the table from January of the given year, with a 53-row by 7-column array of empty
     * cells; the result is keyed by holiday name.
     */
    private fun holidays(year: Int) =
        ChineseLunar(RuntimeEnvironment.getApplication()).getMonthLunarDays(MonthDisplayHelper(year, 0), Array(53) { arrayOfNulls<String>(7) }, all)

    @Test
    fun lunarAndSolarHolidaysFallOnTheirDates() {
        val y2024 = holidays(2024)
        assertEquals("2月10日", y2024["春节"])
        // 除夕 falls one day before 春节 within the same year's table.
        assertEquals("2月9日", y2024["除夕"])
        assertEquals("6月10日", y2024["端午节"])
        assertEquals("9月17日", y2024["中秋节"])
        assertEquals("5月12日", y2024["母亲节"])
        val y2025 = holidays(2025)
        assertEquals("1月29日", y2025["春节"])
        assertEquals("10月6日", y2025["中秋节"])
        assertEquals("4月4日", y2025["清明"])
        // Later years check that the lunar dates still line up, including a new year as early as
        // January in 2031.
        assertEquals("2月17日", holidays(2026)["春节"])
        assertEquals("1月23日", holidays(2031)["春节"])
    }

    @Test
    fun holidayWordGoesBehindTheFirstCandidate() {
        val holiday = Holiday()
        holiday.onPrepare(RuntimeEnvironment.getApplication())
        val words = arrayListOf(WordInfo("中秋"))
        // The expected date comes from the same table for the current year, so the test is not
        // tied to any one calendar year.
        val expected = holidays(Calendar.getInstance().get(Calendar.YEAR))["中秋节"]
        // process returns true when it has added a holiday word to the list.
        assertEquals(true, holiday.process("中秋", words))
        assertEquals(expected, words[1].word)
        assertEquals(2004, words[1].source)
    }

    @Test
    fun nextWeekWordsFollowTheTypedDay() {
        // Client words have to be initialised with a context before insert() is called.
        ClientWordManager.initClientWord(RuntimeEnvironment.getApplication())
        val nextMonday = arrayListOf(WordInfo("下周一"))
        ClientWordManager.insert(nextMonday, true)
        assertEquals(DateUtils.getNextWeekMonday(), nextMonday[1].word)
        val weekAfterNext = arrayListOf(WordInfo("下下礼拜天"))
        ClientWordManager.insert(weekAfterNext, true)
        assertEquals(DateUtils.getNextNextWeekSunday(), weekAfterNext[1].word)
        // 下周八 names no real weekday, so nothing is inserted and the list keeps only the typed
        // word.
        val other = arrayListOf(WordInfo("下周八"))
        ClientWordManager.insert(other, true)
        assertEquals(1, other.size)
    }
}
