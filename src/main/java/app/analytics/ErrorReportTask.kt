package app.analytics

import analytics.report.RequestReport
import com.vivo.ai.ime.analysis.AnalysisReporter
import privacy.mask.DataMasker

/**
 * Type 0 sends arg2 as the event id with the memory result arg1 masked. The other types count a
 * cloud request outcome for (arg1, arg2) in RequestReport: 1 an error issue, any other a request.
 */
class ErrorReportTask(private val arg1: String, private val arg2: String, private val type: Int) : Runnable {

    override fun run() {
        if (type == 0) {
            AnalysisReporter.reportEvent(AnalysisReporter.TrackerHolder.getInstance(), arg2, mapOf("result" to DataMasker.maskSensitive(arg1)), 4)
            return
        }
        val manager = GatherItemManager.instance
        val item = RequestReport()
        manager.fetch(item, arrayOf(arg1, arg2))
        if (type == 1) item.issueError++ else item.request++
        manager.store(item, arrayOf(arg1, arg2))
    }
}
