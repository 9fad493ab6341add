/*
 * Performs one statistics update when run. Mode 0 sends a masked copy of primary through
 * AnalysisReporter, with secondary as the report's id argument. Every other mode loads a counter
 * record keyed by the primary and secondary pair through GatherItemManager, adds one to a single
 * field and stores it back.
 */
package app.analytics

import analytics.report.CloudVersionStats
import analytics.report.LocShowReport
import analytics.report.RequestReport
import com.vivo.ai.ime.analysis.AnalysisReporter
import privacy.mask.DataMasker

// Runs the report action selected by mode; every other mode than 0-2 counts a cloud version.
class ReportTask(
    val primary: String,
    val secondary: String,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Masking is applied before the text is placed in the report map.
                val masked = DataMasker.maskSensitive(primary)
                val map = mapOf("memory_title" to masked)
                AnalysisReporter.report(AnalysisReporter.getInstance(), secondary, map, 4)
            }
            1 -> {
                val report = RequestReport()
                // fetch loads the saved values for this key pair into the new record, so the
                // increment adds to the stored count instead of starting from zero. store then
                // writes the record back, and mode 2 and the other modes follow the same steps.
                GatherItemManager.INSTANCE.fetch(report, arrayOf(primary, secondary))
                report.issueError = report.issueError + 1
                GatherItemManager.INSTANCE.store(report, arrayOf(primary, secondary))
            }
            2 -> {
                val report = LocShowReport()
                GatherItemManager.INSTANCE.fetch(report, arrayOf(primary, secondary))
                report.showNum = report.showNum + 1
                GatherItemManager.INSTANCE.store(report, arrayOf(primary, secondary))
            }
            else -> {
                val report = CloudVersionStats()
                GatherItemManager.INSTANCE.fetch(report, arrayOf(primary, secondary))
                report.count = report.count + 1
                GatherItemManager.INSTANCE.store(report, arrayOf(primary, secondary))
            }
        }
    }
}
