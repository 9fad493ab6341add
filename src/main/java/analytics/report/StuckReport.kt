/*
 * Counts stuck and performance events for event 10231. Helper turns a PerformanceInfo into seven
 * strings and posts a StuckReportTask, which fetches a StuckReport with them, increments its count
 * and stores it. collect sends the seven params with the count, and save and restore keep only the
 * count, as a Long.
 */
package analytics.report

import android.os.Bundle
import app.analytics.GatherItem
import app.threading.HandlerHub
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.module.api.performance.PerformanceInfo

class StuckReport : GatherItem("10231") {
    var count = 0L

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // All seven params are required; with fewer, nothing is sent.
        if (params == null || params.size < 7) {
            return
        }
        map["event_type"] = params[0]
        map["type"] = params[1]
        map["mem_tt"] = params[2]
        map["mem_ava"] = params[3]
        map["cpu_usage"] = params[4]
        map["is_stuck"] = params[5]
        map["reason"] = params[6]
        map["cnt"] = count.toString()
        AnalysisReporter.report(AnalysisReporter.Companion.getInstance(), eventId, map, 4)
    }

    override fun restore(bundle: Bundle) {
        count = bundle.getLong("cnt", 0L)
    }

    override fun save(bundle: Bundle) {
        bundle.putLong("cnt", count)
    }

    object Helper {
        @JvmStatic
        fun reportPerformance(performanceInfo: PerformanceInfo) {
            val kind = performanceInfo.kind.code.toString()
            val vStr = performanceInfo.value.toString()
            val extra = performanceInfo.extra.toString()
            // Values are bucketed to reduce cardinality
            val memoryVal = (performanceInfo.memory / 500 * 500).toString()
            val cpuVal = (performanceInfo.cpu / 10 * 10).toString()
            val isStuckStr = if (performanceInfo.isStuck) "1" else "0"
            val reasonStr = performanceInfo.reason.code.toString()
            // The fetch, increment and store run later on the HandlerHub handler, not on the
            // caller's thread.
            HandlerHub.Holder.instance.handler.post(
                StuckReportTask(
                    kind,
                    vStr,
                    extra,
                    memoryVal,
                    cpuVal,
                    isStuckStr,
                    reasonStr
                )
            )
        }
    }
}
