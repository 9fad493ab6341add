package dailyreport

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * The state of the once-a-day statistics report: the day of this run, the day last reported and
 * today's randomly drawn report time.
 */
class OccurOneIn24Hour {
    var currentCalendar: Calendar? = null
    var lastReportCalendar: Calendar = Calendar.getInstance().apply { timeInMillis = 0L }
    var reportTime: Long = 0L

    companion object {
        private val random = Random()

        @JvmStatic
        fun formatDay(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

        @JvmStatic
        fun formatTime(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(millis))

        /** A random offset from start that stays before end. */
        @JvmStatic
        fun randomOffset(start: Long, end: Long): Long = (random.nextDouble() * (end - start)).toLong()

        /** onValue when the setting is on, else offValue. */
        @JvmStatic
        fun pick(value: Any?, onValue: String, offValue: String): String = if (value == true) onValue else offValue
    }
}
