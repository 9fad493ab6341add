package tasks

import analytics.report.CloudVersionStats
import analytics.report.RequestReport
import app.analytics.GatherItemManager
import com.vivo.ai.ime.analysis.AnalysisReporter
import privacy.mask.DataMasker

/**
 * Type 1 sends arg2 as the event id with the search keyword arg1 masked. Type 2 counts a cloud
 * request for (arg1, arg2) in RequestReport; any other type counts a cloud version in
 * CloudVersionStats.
 */
class ReportTaskRunnable2(private val arg1: String, private val arg2: String, private val type: Int) : Runnable {

    override fun run() {
        val manager = GatherItemManager.instance
        when (type) {
            1 -> AnalysisReporter.reportEvent(AnalysisReporter.TrackerHolder.getInstance(), arg2, mapOf("keyword" to DataMasker.maskSensitive(arg1)), 4)
            2 -> RequestReport().let {
                manager.fetch(it, arrayOf(arg1, arg2))
                it.request++
                manager.store(it, arrayOf(arg1, arg2))
            }
            else -> CloudVersionStats().let {
                manager.fetch(it, arrayOf(arg1, arg2))
                it.count++
                manager.store(it, arrayOf(arg1, arg2))
            }
        }
    }
}
