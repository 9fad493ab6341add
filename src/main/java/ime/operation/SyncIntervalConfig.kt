/*
 * Builds a new map of sync intervals in milliseconds, one per interval type, each time it is
 * invoked. The summary interval is read from the function config in hours at invoke time, while
 * every other entry is a fixed number of days.
 */
package ime.operation

import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import java.util.concurrent.ConcurrentHashMap

object DefaultIntervalsSupplier : () -> ConcurrentHashMap<IntervalType, Interval> {

    override fun invoke(): ConcurrentHashMap<IntervalType, Interval> {

        return ConcurrentHashMap<IntervalType, Interval>().apply {

            val intervalOfSummary = Interval(
                FuncConfigInfo.getInfo().requestSummaryTime.toLong() * 60 * 60 * 1000,
                false
            )
            put(IntervalType.SUMMARY, intervalOfSummary)
            // 14 days is 1,209,600,000 ms; the L suffix makes the final multiplication Long.
            put(IntervalType.LBS_LONG, Interval(14 * 24 * 60 * 60 * 1000L, true))
            // One day is 86,400,000 ms, which also fits in Int.
            put(
                IntervalType.LBS_REALTIME,
                Interval(24 * 60 * 60 * 1000, false)
            )
            put(IntervalType.CAREER_WORD, Interval(7 * 24 * 60 * 60 * 1000L, true))
            put(
                IntervalType.FEATURE_WORD,
                Interval(24 * 60 * 60 * 1000, false)
            )
            // Three days is 259,200,000 ms.
            put(IntervalType.CELL_WORD, Interval(3 * 24 * 60 * 60 * 1000L, false))
            put(
                IntervalType.UPLOAD_VOICE_CONTACT,
                Interval(3 * 24 * 60 * 60 * 1000L, true)
            )
            put(
                IntervalType.UPLOAD_VOICE_MEMORY,
                Interval(3 * 24 * 60 * 60 * 1000L, true)
            )
        }
    }
}
